/*
 * Shows a bottom-anchored dialog whose buttons are built in code from the titles stored in its
 * arguments. Callers go through Builder.show, which packs the titles and the outside-touch flag
 * into a Bundle, attaches the listener directly and shows the fragment. Tapping an other-button
 * calls onOtherButtonClick with its index and then dismisses the sheet. Every dismissal reports
 * once through onDismiss, with the cancel flag saying whether an other-button caused it.
 */
package com.draviria.kiwi.views;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * A sheet of buttons at the bottom of the screen: the other buttons first, the cancel button last.
 * A tap on a button tells the listener and closes the sheet.
 */
public class ActionSheet extends DialogFragment {

    private static final String ARG_CANCEL_TITLE = "cancel_title";
    private static final String ARG_OTHER_TITLES = "other_titles";
    private static final String ARG_CANCELABLE_ONTOUCHOUTSIDE = "cancelable_ontouchoutside";

    /**
     * Held only in this field, not in the arguments; the null checks let the sheet work without a
     * listener.
     */
    private ActionSheetListener mListener;
    /**
     * Starts true, so a dismissal by back or by an outside touch is reported as a cancel.
     */
    private boolean mCancel = true;
    /**
     * Guards onDismiss so the listener hears about the dismissal once per instance.
     */
    private boolean mDismissed;

    /**
     * The context argument is not used; only the fragment manager is kept.
     */
    public static Builder createBuilder(Context context, FragmentManager fragmentManager) {
        return new Builder(fragmentManager);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle _args = getArguments();
        Context _context = getActivity();
        float _density = _context.getResources().getDisplayMetrics().density;
        // Padding and the cancel button's top margin are 10 dp; at density 3.0 this gives 30 px.
        int _padding = (int) (10 * _density);

        LinearLayout _panel = new LinearLayout(_context);
        _panel.setOrientation(LinearLayout.VERTICAL);
        _panel.setPadding(_padding, _padding, _padding, _padding);

        String[] _titles = _args.getStringArray(ARG_OTHER_TITLES);
        if (_titles != null) {
            for (int _i = 0; _i < _titles.length; _i++) {
                // Copied to a final local so each click listener reports its own position in the
                // titles array.
                final int _index = _i;
                Button _btn = new Button(_context);
                _btn.setText(_titles[_i]);
                _btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cleared before dismiss so the onDismiss that follows reports a
                        // non-cancel. The order per tap is onOtherButtonClick, then onDismiss.
                        mCancel = false;
                        if (mListener != null)
                            mListener.onOtherButtonClick(ActionSheet.this, _index);
                        dismiss();
                    }
                });
                _panel.addView(_btn, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
        }

        String _cancelTitle = _args.getString(ARG_CANCEL_TITLE);
        // Without a cancel title there is no cancel button, and only back or an outside touch
        // closes the sheet without a choice.
        if (_cancelTitle != null) {
            Button _btnCancel = new Button(_context);
            _btnCancel.setText(_cancelTitle);
            _btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mCancel = true;
                    dismiss();
                }
            });
            LinearLayout.LayoutParams _lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            _lp.topMargin = _padding;
            _panel.addView(_btnCancel, _lp);
        }

        Dialog _dialog = new Dialog(_context);
        _dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        _dialog.setContentView(_panel);
        _dialog.setCanceledOnTouchOutside(_args.getBoolean(ARG_CANCELABLE_ONTOUCHOUTSIDE));
        Window _window = _dialog.getWindow();
        if (_window != null) {
            // A transparent window background, bottom gravity and full width make the panel sit at
            // the screen's lower edge instead of in the default dialog frame.
            _window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            _window.setGravity(Gravity.BOTTOM);
            _window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        return _dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (!mDismissed) {
            mDismissed = true;
            if (mListener != null)
                mListener.onDismiss(this, mCancel);
        }
    }

    public static class Builder {

        private FragmentManager mFragmentManager;
        private String mCancelButtonTitle;
        private String[] mOtherButtonTitles;
        private boolean mCancelableOnTouchOutside;
        private ActionSheetListener mListener;

        public Builder(FragmentManager fragmentManager) {
            mFragmentManager = fragmentManager;
        }

        public Builder setCancelButtonTitle(String title) {
            mCancelButtonTitle = title;
            return this;
        }

        public Builder setOtherButtonTitles(String... titles) {
            mOtherButtonTitles = titles;
            return this;
        }

        public Builder setCancelableOnTouchOutside(boolean cancelable) {
            mCancelableOnTouchOutside = cancelable;
            return this;
        }

        public Builder setListener(ActionSheetListener listener) {
            mListener = listener;
            return this;
        }

        public ActionSheet show() {
            Bundle _args = new Bundle();
            // The titles and the flag go into arguments, so they survive the fragment being
            // recreated.
            _args.putString(ARG_CANCEL_TITLE, mCancelButtonTitle);
            _args.putStringArray(ARG_OTHER_TITLES, mOtherButtonTitles);
            _args.putBoolean(ARG_CANCELABLE_ONTOUCHOUTSIDE, mCancelableOnTouchOutside);
            ActionSheet _sheet = new ActionSheet();
            _sheet.setArguments(_args);
            _sheet.mListener = mListener;
            // Shown under the fixed fragment tag actionSheet.
            _sheet.show(mFragmentManager, "actionSheet");
            return _sheet;
        }
    }

    public interface ActionSheetListener {

        /**
         * Called once per sheet; isCancel is false only after an other-button tap.
         */
        void onDismiss(ActionSheet actionSheet, boolean isCancel);

        /**
         * The index follows the order of the titles passed to setOtherButtonTitles, starting at 0.
         */
        void onOtherButtonClick(ActionSheet actionSheet, int index);
    }
}
