package oms.mmc.app.eightcharacters.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * One product page of the luck tools screen, for the product type given to newInstant.
 */
public class KaiYunProductFragment extends Fragment {

    public static KaiYunProductFragment newInstant(String type) {
        KaiYunProductFragment fragment = new KaiYunProductFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }
}
