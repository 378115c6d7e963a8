/*
 * Drives the forum chat screen under Robolectric. Each test seeds chat messages through the
 * AppRule rule, opens ChatActivity from the main screen's drawer, and checks the text and colour
 * of the list rows. openChat builds the chat activity from the intent MainActivity started for a
 * result, then idles so the seeded data reaches the list. leaveChat instead answers that request
 * with RESULT_CANCELED, as when the user returns from the chat. assertMessage renders the
 * adapter's view for one position and compares it with the expected text and the parsed colour.
 */
package com.melnonex.canadaimmigration;

import static com.melnonex.canadaimmigration.AppRule.idle;
import static com.melnonex.canadaimmigration.AppRule.launch;
import static com.melnonex.canadaimmigration.AppRule.select;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.ads.AdSettings;
import com.melnonex.canadaimmigration.chat.ChatActivity;
import com.melnonex.canadaimmigration.ui.activity.MainActivity;
import com.melnonex.canadaimmigration.util.MyDatabaseUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ChatTest {
    @Rule
    public final AppRule app = new AppRule();

    /**
     * Two messages under keys -1 and -2. The tests expect -1 at position 0 and -2 at position 1,
     * and each colour must be a string Color.parseColor accepts.
     */
    private static final String MESSAGES = "{'database': {'chat': {"
            + "'-1': {'message': 'Hello', 'color': '#FF0000'}, '-2': {'message': 'Bonjour', 'color': '#0000FF'}}}}";

    @Test
    public void forumListsMessagesInTheirSendersColoursAndSendsTheUsersMessage() throws Exception {
        app.data(MESSAGES);
        MainActivity main = launch();
        ChatActivity chat = openChat(main);
        assertMessage(chat, 0, "Hello", "#FF0000");
        assertMessage(chat, 1, "Bonjour", "#0000FF");

        EditText input = chat.findViewById(R.id.chat_input);
        input.setText("Hi all");
        chat.findViewById(R.id.chat_send).performClick();
        idle();
        // The sent row is expected in the colour stored under profil_color in the userPref
        // preferences, so the colour is read back from there instead of being fixed in the test.
        String colour = main.getSharedPreferences("userPref", Context.MODE_PRIVATE).getString("profil_color", null);
        assertMessage(chat, 2, "Hi all", colour);
        // Sending also empties the input box.
        assertEquals("", input.getText().toString());
    }

    @Test
    public void blankMessageIsNotSent() throws Exception {
        app.data(MESSAGES);
        ChatActivity chat = openChat(launch());
        ((EditText) chat.findViewById(R.id.chat_input)).setText("  ");
        chat.findViewById(R.id.chat_send).performClick();
        idle();
        // Input of only spaces leaves the adapter at the two seeded rows.
        assertEquals(2, ((ListView) chat.findViewById(R.id.chat_list)).getAdapter().getCount());
    }

    @Test
    public void changedMessageKeepsItsPlace() throws Exception {
        app.data(MESSAGES);
        ChatActivity chat = openChat(launch());
        // Overwriting the existing key -1 must update row 0 in place, neither appending a third
        // row nor moving Bonjour.
        MyDatabaseUtil.getDatabase().getReference("chat/-1").setValue(Map.of("message", "Hello again", "color", "#FF0000"));
        idle();
        assertMessage(chat, 0, "Hello again", "#FF0000");
        assertMessage(chat, 1, "Bonjour", "#0000FF");
    }

    @Test
    public void leavingTheChatShowsTheInterstitialOnlyOnceOneHasLoaded() {
        MainActivity main = launch();
        // No ad has been filled yet, so leaving the chat must show no dialog.
        leaveChat(main);
        assertNull(ShadowDialog.getLatestDialog());

        // Test fill lets an ad load. The news item is selected before the second exit, and only
        // that exit is expected to show a dialog holding the filled ad's headline.
        AdSettings.setTestFill("Maple Bank", "Open an account", "Learn more");
        select(main, R.id.drawer_news_item);
        leaveChat(main);
        Dialog ad = ShadowDialog.getLatestDialog();
        assertTrue(ad.isShowing());
        assertEquals(List.of("Maple Bank"), AppRule.texts(ad.getWindow().getDecorView()));
    }

    private static ChatActivity openChat(MainActivity main) {
        select(main, R.id.drawer_forum_item);
        // The chat is built from the exact intent MainActivity recorded, so it gets the same
        // extras as in the app. Reading the entry also removes it from the shadow's queue.
        Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
        ChatActivity chat = Robolectric.buildActivity(ChatActivity.class, intent).setup().get();
        idle();
        return chat;
    }

    private static void leaveChat(MainActivity main) {
        select(main, R.id.drawer_forum_item);
        int requestCode = shadowOf(main).getNextStartedActivityForResult().requestCode;
        // The recorded request code with RESULT_CANCELED reaches MainActivity's onActivityResult
        // as if the user had backed out of the chat. idle then runs whatever that posts.
        shadowOf(main).callOnActivityResult(requestCode, Activity.RESULT_CANCELED, null);
        idle();
    }

    private static void assertMessage(ChatActivity chat, int position, String text, String colour) {
        ListView list = chat.findViewById(R.id.chat_list);
        // A null convertView makes a fresh row. The cast expects each chat row to be a single
        // TextView whose text colour carries the sender's colour.
        TextView row = (TextView) list.getAdapter().getView(position, null, list);
        assertEquals(text, row.getText().toString());
        assertEquals(Color.parseColor(colour), row.getCurrentTextColor());
    }
}
