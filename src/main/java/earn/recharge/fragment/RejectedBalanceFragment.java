/*
 * Lists the user's rejected account-summary transactions, loading them ten at a time from a remote
 * endpoint into a pull-to-refresh list. View setup creates list1 and its rejected-row adapter,
 * then starts a JSONParse task; every pull advances page and starts another. In each task the
 * background step calls reggetdata for the raw reply. The UI-thread step then turns the JSON array
 * into AccountSummaryModel rows appended to list1. The page counter is shared: the pull listener
 * raises it, reggetdata sends it, and a parse failure lowers it again.
 */
package earn.recharge.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import earn.recharge.custom.AccountSummaryRejectedAdapter;
import earn.recharge.model.AccountSummaryModel;
import earn.recharge.utility.Connections;

import jalvanor.co.com.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RejectedBalanceFragment extends Fragment {

    PullToRefreshListView pull_refresh_rejected;
    AccountSummaryRejectedAdapter adapter;
    /**
     * Shared with the adapter, so new rows appear by appending here and calling
     * notifyDataSetChanged. Earlier pages are kept.
     */
    ArrayList<AccountSummaryModel> list1;
    Connections connections;
    /**
     * page begins at 1 for the first load. type is an int field that starts at 0 and goes into
     * every request.
     */
    int page = 1, type;
    JSONParse task;
    private SharedPreferences prefs;
    public RejectedBalanceFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_reject_balance,
                container, false);

        prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());

        pull_refresh_rejected = (PullToRefreshListView) rootView.findViewById(R.id.pull_refresh_rejected);

        list1 = new ArrayList<AccountSummaryModel>();

        adapter = new AccountSummaryRejectedAdapter(getActivity(), list1);
        pull_refresh_rejected.setAdapter(adapter);

        // Starts the page-1 load at once. The task reads page only when its background step runs.
        task = new JSONParse(getActivity());
        task.execute();

        pull_refresh_rejected.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                // Pulling loads the next page
                page = page + 1;
                task = new JSONParse(getActivity());
                task.execute();
            }
        });

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // cancel(true) interrupts the background request. Since a cancelled task never reaches
        // onPostExecute, its dialog is dismissed here.
        task.cancel(true);
        task.pDialog.dismiss();
        super.onDestroyView();
    }

    private class JSONParse extends AsyncTask<String, String, String> {
        private ProgressDialog pDialog;
        Context context;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new ProgressDialog(getActivity());
            pDialog.setMessage("Getting data ...");
            pDialog.setIndeterminate(false);
            // Because the dialog cannot be cancelled by the user, it stays up until onPostExecute
            // or onDestroyView closes it.
            pDialog.setCancelable(false);
            pDialog.show();
        }

        public JSONParse(Context context) {
            this.context = context;
        }

        @Override
        protected String doInBackground(String... args) {
            // Executes on a worker thread. The user id comes from the default preferences and
            // falls back to "" when unset.
            return reggetdata(prefs.getString("userid", ""));
        }

        @Override
        protected void onPostExecute(String response) {
            Log.e("responsepENDING", response);

            ArrayList<AccountSummaryModel> list = new ArrayList<AccountSummaryModel>();

            // A failed request yields "" from reggetdata, which passes this check and then makes
            // the JSONArray constructor throw.
            if (!response.equals("null")) {
                try {
                    JSONArray j = new JSONArray(response);
                    Log.e("length", "" + String.valueOf(j.length()));

                    // With no rows, only a toast is shown and page keeps its new value, so
                    // repeated pulls past the end keep advancing it.
                    if (j.length() == 0) {
                        Toast.makeText(context, "No Record Found", Toast.LENGTH_SHORT).show();
                    } else {

                        for (int i = 0; i < j.length(); i++) {
                            AccountSummaryModel item = new AccountSummaryModel();
                            JSONObject jsonObj = j.getJSONObject(i);
                            // Each getString throws on a missing key, which aborts the loop before
                            // addAll, so a page is added whole or not at all. The date key is the
                            // server's raw expression text.
                            item.setDATE_FORMAT(jsonObj.getString("DATE_FORMAT(created, '%d-%M-%y')"));
                            item.setParticulars(jsonObj.getString("particulars"));
                            item.setCredit(jsonObj.getString("credit"));
                            item.setDebit(jsonObj.getString("debit"));
                            item.setStatus(jsonObj.getString("status"));
                            item.setReason(jsonObj.getString("reason"));
                            list.add(item);
                        }

                        list1.addAll(list);
                        adapter.notifyDataSetChanged();
                        Log.d("ModeListSize", "" + list.size());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Reverses the pull's increment. For example, if page 4 fails to parse, page
                    // returns to 3 and the next pull requests 4 again.
                    page = page - 1;
                    Toast.makeText(context, "Something went wrong", Toast.LENGTH_SHORT).show();
                }
            }
            // Stops the refresh indicator whatever the outcome, so the list can be pulled again.
            pull_refresh_rejected.onRefreshComplete();
            pDialog.dismiss();
        }
    }

    /**
     * Sends uid, type, rows=10 and page as URL-encoded form fields, for example
     * uid=42&type=0&rows=10&page=1, to the pendingtransaction endpoint. It then reads the whole
     * reply line by line.
     */
    public String reggetdata(String userid) {
        URL url;
        String response = "";
        BufferedReader reader=null;
        try {
            String data = URLEncoder.encode("uid", "UTF-8") + "=" + URLEncoder.encode(userid, "UTF-8");

            data += "&" + URLEncoder.encode("type", "UTF-8") + "=" + URLEncoder.encode(String.valueOf(type), "UTF-8");
            data += "&" + URLEncoder.encode("rows", "UTF-8") + "=" + URLEncoder.encode("10", "UTF-8");
            data += "&" + URLEncoder.encode("page", "UTF-8") + "=" + URLEncoder.encode(String.valueOf(page), "UTF-8");
            Log.e("data", data);

            url = new URL("https://www.rewards-portal.example/Androidapp/pendingtransaction.php");


            URLConnection conn = url.openConnection();
            // Output must be enabled before getOutputStream is called; on an HTTP connection this
            // turns the request into a POST.
            conn.setDoOutput(true);
            OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream());
            wr.write(data);
            wr.flush();
            wr.close();
            reader = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            String sResponse;
            StringBuilder s = new StringBuilder();
            while ((sResponse = reader.readLine()) != null) {
                // Every line gets a trailing newline, so a non-empty reply always ends in "\n".
                s = s.append(sResponse + "\n");
            }
            response = s.toString();

        } catch (Exception e) {
            // Any exception, including a failed connect or read, returns "" because response is
            // only set once reading completes. The finally block still runs.
            return response;
        } finally {
            try{
                reader.close();
            } catch(Exception ex) {
            }
        }
        return response;
    }
}
