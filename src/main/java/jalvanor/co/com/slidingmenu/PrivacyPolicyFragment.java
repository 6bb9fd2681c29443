/*
 * Fragment whose view is only the fragment_privacy layout, with no logic of its own.
 */
package jalvanor.co.com.slidingmenu;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jalvanor.co.com.R;

public class PrivacyPolicyFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The last two arguments ensure LayoutParams are inflated
        // properly.
        View rootView = inflater.inflate(
                R.layout.fragment_privacy, container, false);
       
        // The fragment system attaches the returned view, which is why it was inflated with false.
        return rootView;
         
    }
}
