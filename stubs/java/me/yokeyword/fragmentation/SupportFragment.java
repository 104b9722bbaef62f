// Stand-in for the Fragmentation library (me.yokeyword.fragmentation), written from the app's calls; not the original source.
package me.yokeyword.fragmentation;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * An androidx Fragment that keeps its host activity in {@code _mActivity} from onAttach on.
 * The field is an AppCompatActivity because the app passes it where one is required; it stays
 * null when the host is a FragmentActivity that is not an AppCompatActivity.
 */
public class SupportFragment extends Fragment implements ISupportFragment {

    protected AppCompatActivity _mActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        FragmentActivity activity = getActivity();
        _mActivity = activity instanceof AppCompatActivity ? (AppCompatActivity) activity : null;
    }
}
