/*
 * Provides the FAQ screen by inflating fragment_faq. It passes false so that the fragment manager,
 * not the inflater, attaches the view.
 */
package jalvanor.co.com.slidingmenu;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import jalvanor.co.com.R;

public class FAQFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_faq, container, false);
    }
}
