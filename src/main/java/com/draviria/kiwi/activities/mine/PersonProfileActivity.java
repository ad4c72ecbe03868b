/*
 * Shows the logged-in user's profile from the application's currentUser, and repaints it whenever
 * the update-success event arrives on the default EventBus. onCreate fills the views once from
 * currentUser and then registers the activity. updateUserSuccess repaints the same views from the
 * User carried by the event. onDestroy unregisters, which ends delivery to this instance. The
 * right-hand title button opens the profile editor.
 */
package com.draviria.kiwi.activities.mine;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.draviria.kiwi.R;
import com.draviria.kiwi.activities.BaseActivity;
import com.draviria.kiwi.adapters.TagsAdapter;
import com.draviria.kiwi.application.KiwiApplication;
import com.draviria.kiwi.models.User;
import com.draviria.kiwi.utils.Const;
import com.draviria.kiwi.views.NoScrollGridView;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class PersonProfileActivity extends BaseActivity {

    @ViewInject(R.id.tvTitle)
    private TextView mTvTitle;
    @ViewInject(R.id.tvRight)
    private TextView mTvRight;
    @ViewInject(R.id.sdvHead)
    private SimpleDraweeView mSDVHead;
    @ViewInject(R.id.tvNickname)
    private TextView mTvNickname;
    @ViewInject(R.id.tvEmail)
    private TextView mTvEmail;
    @ViewInject(R.id.tvSelfIntroduction)
    private TextView mTvSelfIntro;
    @ViewInject(R.id.tvSex)
    private TextView mTvSex;
    @ViewInject(R.id.tvUniversity)
    private TextView mTvUniversity;
    @ViewInject(R.id.gvForTags)
    private NoScrollGridView mGvForTags;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_profile);
        // ViewUtils.inject must run after setContentView, because it looks up each @ViewInject id
        // in the inflated layout; without it every view field used below stays null.
        ViewUtils.inject(this);
        mTvTitle.setText(R.string.person_profile);
        mTvRight.setVisibility(View.VISIBLE);
        mTvRight.setText(R.string.edit);
        KiwiApplication _app = (KiwiApplication) getApplication();

        // When no user is logged in, the views keep their layout defaults, but the activity still
        // registers for update events below.
        if (_app.currentUser != null) {
            User _user = _app.currentUser;

            mTvNickname.setText(_user.getUsername());
            mTvEmail.setText(_user.getEmail());
            mTvSelfIntro.setText(_user.getIntroduce());
            // Gender 1 shows the male string; any other value, 0 or an unknown code alike, shows
            // female.
            mTvSex.setText(_user.getGender() == 1 ? R.string.male : R.string.female);
            // A non-empty avatar is a relative path joined to the server base address; with no
            // avatar, role 1 only swaps the placeholder to the admin default head, and other roles
            // keep the layout's placeholder.
            if (_user.getAvatar() != null && _user.getAvatar().length() > 0) {
                mSDVHead.setImageURI(Uri.parse("http://app-server.example/" + _user.getAvatar()));
            } else if (_app.currentUser.getRole() == 1) {
                //设置管理员头像
                mSDVHead.getHierarchy().setPlaceholderImage(R.drawable.admin_ic_default_head);
            }
            mTvUniversity.setText(_user.getUniversity());
            // With a null or empty tag list no adapter is set, so the grid stays empty.
            if (_user.getTagList() != null && _user.getTagList().size() > 0) {
                TagsAdapter _adapter = new TagsAdapter(_user.getTagList(), getLayoutInflater());
                mGvForTags.setAdapter(_adapter);
            }
        }
        // Registration comes after the views are filled, so an event can only overwrite values
        // that were already shown.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy stops the bus from delivering into an activity that
        // is being torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * The tag must equal the one the poster uses. Unlike onCreate, an empty avatar clears the
     * image with a null URI, and an empty tag list leaves the previous tag adapter in place.
     */
    @Subscriber(tag = Const.EVENT_TAG_UPDATE_USER_SUCCESS)
    private void updateUserSuccess(User user) {
        mTvNickname.setText(user.getUsername());
        mTvEmail.setText(user.getEmail());
        mTvSelfIntro.setText(user.getIntroduce());
        mTvUniversity.setText(user.getUniversity());
        mTvSex.setText(user.getGender() == 1 ? R.string.male : R.string.female);
        if (user.getAvatar() != null && user.getAvatar().length() > 0) {
            mSDVHead.setImageURI(Uri.parse("http://app-server.example/" + user.getAvatar()));
        } else {
            mSDVHead.setImageURI((Uri) null);
        }
        if (user.getTagList() != null && user.getTagList().size() > 0) {
            TagsAdapter _adapter = new TagsAdapter(user.getTagList(), getLayoutInflater());
            mGvForTags.setAdapter(_adapter);
        }
    }

    @OnClick(R.id.tvBack)
    private void eventBack(View v) {
        finish();
    }

    @OnClick(R.id.tvRight)
    private void eventGotoEditProfile(View v) {
        // Only the editor is opened; any change comes back through the update event, not through
        // an activity result.
        Intent _intent = new Intent(this, EditPersonProfileActivity.class);
        startActivity(_intent);
    }

}
