/*
 * Shows an image file for cropping and returns the cropped result to the calling activity.
 * newInstance puts the file path into the arguments under "ext_uri". onViewCreated reads it back
 * and loads the bitmap into the crop view if the file exists. The rotate button turns the image by
 * 90 degrees. The done button writes the cropped bitmap to a file and finishes the activity with
 * RESULT_OK, passing the new path under the same "ext_uri" key.
 */
package com.velviria.talvavan.login.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.velviria.talvavan.login.R;
import com.velviria.talvavan.login.base.BaseLoginFragment;
import com.velviria.talvavan.login.account.LoginUtils;
import com.velviria.talvavan.login.view.crop.CropImageView;

import java.io.File;

public class CropImageFragment extends BaseLoginFragment implements View.OnClickListener {

    /**
     * Holds the File built from the argument path; it stays null when the arguments are missing or
     * the path is empty.
     */
    protected File imageFile;

    protected CropImageView cropView;

    protected Button rotateButton;

    protected Button doneButton;

    /**
     * The activity gets a result and finishes only when LoginUtils.bitmapToFile returns a
     * non-empty path; otherwise nothing happens and the crop screen stays open.
     */
    private void cropAndReturn() {
        String uri = LoginUtils.bitmapToFile(cropView.getCroppedBitmap());
        if (!TextUtils.isEmpty(uri)) {
            Intent intent = new Intent();
            intent.putExtra("ext_uri", uri);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
    }

    /**
     * The path is read back in onViewCreated under the same "ext_uri" key, so the two keys must
     * stay in step.
     */
    public static CropImageFragment newInstance(String uri) {
        CropImageFragment fragment = new CropImageFragment();
        Bundle args = new Bundle();
        args.putString("ext_uri", uri);
        fragment.setArguments(args);
        return fragment;
    }

    protected void initTitleBar() {
        getLoginTitleBar().setTitle(R.string.talvavan_profile_change_img_text);
    }

    @Override
    public View getFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.talvavan_crop_frag, container, false);
    }

    @Override
    public void onClick(View v) {
        // The clicked view is compared by identity, so these fields must be set in onViewCreated
        // before any click can arrive.
        if (v == rotateButton) {
            cropView.rotateImage(CropImageView.RotateDegrees.ROTATE_90D);
        } else if (v == doneButton) {
            cropAndReturn();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initTitleBar();

        cropView = view.findViewById(R.id.talvavan_login_crop_img_iv);
        rotateButton = view.findViewById(R.id.talvavan_login_crop_rotate_btn);
        doneButton = view.findViewById(R.id.talvavan_login_crop_done_btn);

        rotateButton.setOnClickListener(this);
        doneButton.setOnClickListener(this);

        // The frame scale and the 7:5 custom ratio are set before any bitmap is loaded. The crop
        // mode is set only after a bitmap was loaded.
        cropView.setInitialFrameScale(1.f);
        cropView.setCustomRatio(7, 5);

        Bundle bundle = getArguments();
        if (bundle != null) {
            String uriString = bundle.getString("ext_uri");
            if (!TextUtils.isEmpty(uriString)) {
                imageFile = new File(uriString);
                // The image is shown only when all of these hold: arguments exist, the path is
                // non-empty, the file exists and it decodes to a non-null bitmap; otherwise the
                // crop view stays empty.
                if (imageFile.exists()) {
                    Bitmap bitmap = LoginUtils.loadBitmapFromFile(imageFile);
                    if (bitmap != null) {
                        cropView.setImageBitmap(bitmap);
                        cropView.setCropMode(CropImageView.CropMode.RATIO_1_1);
                    }
                }
            }
        }

    }
}
