/*
 * Checks two dialogs shown over a bare Activity. The comment dialog enables its send button in
 * orange when there is text and disables it in grey when empty, and on send it hands the text to
 * its listener, clears the field and closes. The dislike dialog keeps only the 不感兴趣 word from the
 * filter words it gets, adds a cancel row, and passes on the word picked.
 */
package com.pelvivel.lw.module.widget;

import android.app.Activity;
import android.graphics.Color;
import android.widget.ListView;
import android.widget.TextView;

import com.bytedance.sdk.openadsdk.FilterWord;
import com.pelvivel.hongdou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The comment input dialog of the small-video pager and the ad dislike dialog. */
@RunWith(RobolectricTestRunner.class)
public class SmallVideoDialogsTest {
    /**
     * JUnit makes a new test instance for each method, so each test gets its own Activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void commentTextWatcherTurnsTheSendButtonOnAndOffInTheAppColours() {
        List<String> sent = new ArrayList<>();
        InputCommentDialog dialog = new InputCommentDialog(activity);
        dialog.setOnInputDoneListener(sent::add);
        dialog.show();
        assertFalse(dialog.sendTextBtn.isEnabled());
        dialog.editText.setText("好");
        assertTrue(dialog.sendTextBtn.isEnabled());
        assertEquals(Color.parseColor("#FF6C23"), dialog.sendTextBtn.getCurrentTextColor());
        dialog.editText.setText("");
        assertFalse(dialog.sendTextBtn.isEnabled());
        assertEquals(Color.parseColor("#BFBFBF"), dialog.sendTextBtn.getCurrentTextColor());

        dialog.editText.setText("好看");
        // Sending must deliver the text once, empty the field and dismiss the dialog.
        dialog.sendTextBtn.performClick();
        assertEquals(Arrays.asList("好看"), sent);
        assertEquals("", dialog.editText.getText().toString());
        assertFalse(dialog.isShowing());
    }

    /**
     * ReflectionHelpers.callConstructor reaches the constructor that takes only the name, whatever
     * its visibility.
     */
    private static FilterWord word(String name) {
        return ReflectionHelpers.callConstructor(FilterWord.class, ClassParameter.from(String.class, name));
    }

    @Test
    public void dislikeDialogOffersOnlyNotInterestedPlusCancelAndHandsOnTheWord() {
        // Without a 不感兴趣 word among the filter words, getData gives null.
        assertNull(new HomeDislikeDialog(activity, Arrays.asList(word("内容重复"))).getData());

        List<FilterWord> picked = new ArrayList<>();
        HomeDislikeDialog dialog = new HomeDislikeDialog(activity, Arrays.asList(word("内容重复"), word("不感兴趣")));
        dialog.setOnDislikeItemClick(picked::add);
        dialog.show();
        ListView list = dialog.findViewById(R.id.dislike_list);
        // Two rows: the kept word at position 0 and the cancel row at position 1.
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("取消", ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.dislike_text)).getText().toString());
        // Tapping cancel dismisses the dialog without calling the listener.
        list.performItemClick(null, 1, 1);
        assertTrue(picked.isEmpty());
        assertFalse(dialog.isShowing());

        dialog.show();
        // The dialog is shown again, and position 0 hands the kept word to the listener before
        // closing.
        list.performItemClick(null, 0, 0);
        assertEquals("不感兴趣", picked.get(0).getName());
        assertFalse(dialog.isShowing());
    }
}
