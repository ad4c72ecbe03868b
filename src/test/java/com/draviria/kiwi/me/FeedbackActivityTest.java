/*
 * Tests the feedback screen after logging in. A title and text are sent and the success toast
 * appears. A missing title or a blank text is refused on the device.
 */
package com.draviria.kiwi.me;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.draviria.kiwi.KiwiTestBase;
import com.draviria.kiwi.R;
import com.draviria.kiwi.activities.mine.FeedbackActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class FeedbackActivityTest extends KiwiTestBase {

    private FeedbackActivity open() throws Exception {
        // Each test starts logged in as USER.
        login(USER);
        return start(FeedbackActivity.class, new Intent(app, FeedbackActivity.class)
                .putExtra("intentFromPersonProfile", true));
    }

    @Test
    public void feedbackIsSent() throws Exception {
        FeedbackActivity feedback = open();
        type(feedback, R.id.etFeedbackTitle, "地图");
        type(feedback, R.id.etFeedback, "希望地图能显示更多活动");
        click(feedback, R.id.tvRight);
        waitUntil(() -> string(R.string.send_feedback_success).equals(toast()));
    }

    @Test
    public void titleAndTextAreRequired() throws Exception {
        FeedbackActivity feedback = open();
        // Clears the login's toast so the counts below hold only this screen's toasts.
        ShadowToast.reset();
        type(feedback, R.id.etFeedback, "希望地图能显示更多活动");
        click(feedback, R.id.tvRight);
        assertEquals(string(R.string.feedback_title_null), toast());
        type(feedback, R.id.etFeedbackTitle, "地图");
        // Whitespace only counts as empty.
        type(feedback, R.id.etFeedback, "  ");
        click(feedback, R.id.tvRight);
        assertEquals(string(R.string.feedback_null), toast());
        assertEquals(2, ShadowToast.shownToastCount());
        // Left to settle so that a request, had one gone out, would have added a third toast.
        settle();
        assertEquals(2, ShadowToast.shownToastCount()); // nothing was sent
    }
}
