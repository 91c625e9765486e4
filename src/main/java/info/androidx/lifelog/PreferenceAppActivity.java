/*
 * Settings screen whose preferences are inflated from the pref XML resource when the activity is
 * created.
 */
package info.androidx.lifelog;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * 設定画面
 */
public class PreferenceAppActivity extends PreferenceActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.pref);
	}
}
