/*
 * Sets up the drawer list from nav_drawer_items and sends each tap to displayView, which maps the
 * position to a screen and puts it into frame_container. Positions 3 and 7 to 9 use platform
 * fragments and 0 to 2 and 4 to 6 use support fragments, while 10 opens Offers as its own
 * activity. Push registration starts from onCreate while no regId is saved in default preferences.
 * The id is saved only after the push server accepts it.
 */
package jalvanor.co.com.slidingmenu;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.vellario.push.Api_web;
import com.vellario.push.GCM_Config;

import cz.msebera.android.httpclient.Header;
import earn.recharge.fragment.ForumFragment;
import earn.recharge.fragment.MainBalanceFragment;
import earn.recharge.fragment.OfferFragment;
import earn.recharge.fragment.PendingBalanceFragment;
import earn.recharge.fragment.ReedemFragmentNew;
import earn.recharge.fragment.RejectedBalanceFragment;
import earn.recharge.fragment.ShoppingFragment;

import jalvanor.co.com.R;

import org.json.JSONObject;

/**
 * The start: a sliding menu whose entries show their screen in one content area, one at a time.
 */
public class MainActivity extends FragmentActivity {
    private DrawerLayout mDrawerLayout;
    private ListView mDrawerList;
    private String[] navMenuTitles;
    private SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Also written by RegisterPush once the push server accepts the id.
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Titles are indexed by drawer position, so this array's order must match the cases in
        // displayView.
        navMenuTitles = getResources().getStringArray(R.array.nav_drawer_items);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mDrawerList = (ListView) findViewById(R.id.list_slidermenu);
        mDrawerList.setAdapter(new ArrayAdapter<String>(this,
                android.R.layout.simple_list_item_activated_1, navMenuTitles));
        mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                displayView(position);
            }
        });
        // On recreation the fragment managers restore the shown screen themselves, so position 0
        // is added only on a fresh start.
        if (savedInstanceState == null) {
            displayView(0);
        }
        // Registration repeats on every onCreate until an id has been saved.
        if (prefs.getString("regId", "").equals("")) {
            new RegisterPush().execute();
        }
    }

    /**
     * Example: tapping position 3 while OfferFragment shows removes it through the support
     * manager, then puts ReedemFragmentNew into frame_container through the platform manager.
     */
    private void displayView(int position) {
        Fragment fragment = null;
        android.app.Fragment appFragment = null;
        switch (position) {
            case 0: fragment = new OfferFragment(); break;
            case 1: fragment = new ShoppingFragment(); break;
            case 2: fragment = new ForumFragment(); break;
            case 3: appFragment = new ReedemFragmentNew(); break;
            case 4: fragment = new MainBalanceFragment(); break;
            case 5: fragment = new PendingBalanceFragment(); break;
            case 6: fragment = new RejectedBalanceFragment(); break;
            case 7: appFragment = new FAQFragment(); break;
            case 8: appFragment = new FeedbackFragment(); break;
            case 9: appFragment = new PrivacyPolicyFragment(); break;
            // Sets neither fragment, so the content area keeps its screen while the checked item
            // and the title still move to this entry.
            case 10: startActivity(new Intent(this, Offers.class)); break;
        }
        // Support and platform fragments share the content area: showing one removes the other kind.
        Fragment shownFragment = getSupportFragmentManager().findFragmentById(R.id.frame_container);
        android.app.Fragment shownAppFragment = getFragmentManager().findFragmentById(R.id.frame_container);
        if (fragment != null) {
            if (shownAppFragment != null) {
                getFragmentManager().beginTransaction().remove(shownAppFragment).commit();
            }
            getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, fragment).commit();
        } else if (appFragment != null) {
            if (shownFragment != null) {
                getSupportFragmentManager().beginTransaction().remove(shownFragment).commit();
            }
            getFragmentManager().beginTransaction().replace(R.id.frame_container, appFragment).commit();
        }
        mDrawerList.setItemChecked(position, true);
        setTitle(navMenuTitles[position]);
        mDrawerLayout.closeDrawer(mDrawerList);
    }

    /**
     * Registers with GCM and sends the registration id to the push server.
     */
    private class RegisterPush extends AsyncTask<String, String, String> {
        @Override
        protected String doInBackground(String... args) {
            try {
                // register blocks on the network, so it runs here rather than on the UI thread.
                return GoogleCloudMessaging.getInstance(MainActivity.this).register(GCM_Config.SENDER_ID);
            } catch (Exception e) {
                Log.e("GCM", "register failed", e);
                return null;
            }
        }

        @Override
        protected void onPostExecute(final String regId) {
            // A failed registration sends nothing and leaves regId unset for the next onCreate.
            if (regId == null) {
                return;
            }
            RequestParams params = new RequestParams();
            params.put("regId", regId);
            params.put("app_type", GCM_Config.APP_TYPE);
            // Only a JSON success reply stores the id, so a refused or failed post is also tried
            // again on a later onCreate.
            Api_web.post(GCM_Config.REGISTRATION_URL, params, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    // regId is final so this callback can capture it.
                    prefs.edit().putString("regId", regId).commit();
                }
            });
        }
    }
}
