/*
 * Callback pair: execCalc takes a text buffer and a flag, backCalc only a flag.
 */
package info.androidx.lifelog;

/**
 *  計算機 interface
 */
public interface DialogCalcImple {  //インタフェース

	public void execCalc(String buf, int flg);

	public void backCalc(int flg);

}
