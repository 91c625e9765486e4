/*
 * Shows the help layout with the app name as its title, and each lifecycle hook only passes the
 * call on to Activity.
 */
package info.androidx.lifelog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

/**
 * ヘルプ画面
 */
public class HelpActivity extends Activity {
  
  /**
   * 生成
   */
  @Override
  public void onCreate(Bundle icicle) {
    // onCreateHelpActivity makes the super.onCreate call Android requires, so any override of it
    // must still make that call or the activity fails to start.
    onCreateHelpActivity(icicle);    
  }

  /**
   * 生成
   */
  public void onCreateHelpActivity(Bundle icicle) {
    super.onCreate(icicle);

    setContentView(R.layout.help);  
    setTitle(getText(R.string.app_name));
    
  }

  /**
   * 再開
   */
  @Override
  public void onResume() {
    super.onResume();
      
  }

  /**
   * 中断
   */
  @Override
  public void onPause() {
    super.onPause();
  }

  
  /**
   * 開始
   */
  @Override
  public void onStart() {
    super.onStart();
  }
  
  /**
   * 停止
   */
  @Override
  public void onStop() {
    super.onStop();
  }
  
  /**
   * 削除
   */
  @Override
  public void onDestroy() {
    // As with onCreate, onDestroyHelpActivity makes the super.onDestroy call Android requires.
    onDestroyHelpActivity();
  }
  
  /**
   * 削除
   */
  protected void onDestroyHelpActivity() {
    super.onDestroy();
  }
    
  /**
   * ダイアログ生成
   */
  @Override
  public Dialog onCreateDialog(int id) {  
    // ret is false, so the superclass always builds the dialog.
    Boolean ret = false;
    if (ret) {
      // アプリ独自の処理があれば登録する
      return null;
    }
    return super.onCreateDialog(id);
  }

  /**
   * 画面遷移
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {

    Boolean ret = false;
    if (ret) {
      // アプリ独自の処理があれば登録する
      return;
    }
    super.onActivityResult(requestCode, resultCode, data);
  }
}
