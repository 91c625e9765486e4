package info.androidx.lifelog;

public class TagBean {
	private boolean calen;
	private boolean todocalen;
		
	public TagBean(){
		ini();
	}
	
	/**
	 * Viewタグ情報初期化
	 */
	public void ini(){
		calen = false;
		todocalen = false;
	}
	public boolean isCalen() {
		return calen;
	}
	public boolean isTodocalen() {
		return todocalen;
	}
	public void setCalen(boolean calen) {
		this.calen = calen;
	}
	public void setTodocalen(boolean todocalen) {
		this.todocalen = todocalen;
	}
	
}
