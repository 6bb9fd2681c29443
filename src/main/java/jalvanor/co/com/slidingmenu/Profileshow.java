/*
 * Collects the mobile number and saves it in default preferences under mobilenum, with
 * completeprofile set to yes in the same edit. The field opens with any saved number, and the
 * screen closes only after a save.
 */
package jalvanor.co.com.slidingmenu;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import jalvanor.co.com.R;

/**
 * Completes the profile: takes the mobile number that the offer links carry.
 */
public class Profileshow extends Activity {
    EditText mobile;
    Button save;
    private SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profileshow);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        mobile = (EditText) findViewById(R.id.et_mobile);
        save = (Button) findViewById(R.id.btn_save);
        mobile.setText(prefs.getString("mobilenum", ""));
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only emptiness is checked, so whitespace or a short number is saved as typed.
                if (mobile.getText().toString().equals("")) {
                    mobile.setError("Please Enter Mobile Number");
                } else {
                    // One commit writes both keys together, so completeprofile is not set without
                    // the number.
                    prefs.edit().putString("mobilenum", mobile.getText().toString())
                            .putString("completeprofile", "yes").commit();
                    finish();
                }
            }
        });
    }
}
