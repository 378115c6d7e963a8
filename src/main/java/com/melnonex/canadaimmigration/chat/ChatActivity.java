package com.melnonex.canadaimmigration.chat;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.Query;
import com.melnonex.canadaimmigration.R;
import com.melnonex.canadaimmigration.ui.activity.LiveBaseActivity;
import com.melnonex.canadaimmigration.util.MyDatabaseUtil;

/**
 * The forum: the messages of the Realtime Database node "chat", oldest first, each in its sender's
 * profile colour, and a field whose text is sent there in the user's colour.
 */
public class ChatActivity extends LiveBaseActivity {

    private DatabaseReference mChatReference;
    private ChatListAdapter mAdapter;
    private EditText mInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.forum);
        toolbar.setTitleTextColor(Color.WHITE);

        mChatReference = MyDatabaseUtil.getDatabase().getReference("chat");
        mAdapter = new ChatListAdapter(mChatReference, this);
        ((ListView) findViewById(R.id.chat_list)).setAdapter(mAdapter);

        mInput = findViewById(R.id.chat_input);
        findViewById(R.id.chat_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendMessage();
            }
        });
    }

    /**
     * Pushes the typed text with the colour MainActivity stored, then clears the field. Blank text
     * is not sent.
     */
    private void sendMessage() {
        String text = mInput.getText().toString().trim();
        if (text.isEmpty()) {
            return;
        }
        Chat chat = new Chat();
        chat.message = text;
        chat.color = getSharedPreferences("userPref", Context.MODE_PRIVATE).getString("profil_color", "#000000");
        mChatReference.push().setValue(chat);
        mInput.setText("");
    }

    @Override
    protected void onDestroy() {
        mAdapter.cleanup();
        super.onDestroy();
    }

    /**
     * One forum message, with its sender's colour as "#RRGGBB".
     */
    public static class Chat {
        public String message;
        public String color;
    }

    private static class ChatListAdapter extends FirebaseListAdapter<Chat> {
        ChatListAdapter(Query ref, Activity activity) {
            super(ref, Chat.class, android.R.layout.simple_list_item_1, activity);
        }

        @Override
        protected void populateView(View v, Chat model) {
            TextView text = v.findViewById(android.R.id.text1);
            text.setText(model.message);
            text.setTextColor(Color.parseColor(model.color));
        }
    }
}
