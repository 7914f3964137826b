package com.ralvevex.newapp12653.db.repository.chat;

import com.google.gson.Gson;
import com.ralvevex.newapp12653.db.RealmUtils;
import com.ralvevex.newapp12653.model.chat.chatmessage.ChatMessage;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.List;

import io.realm.Realm;
import io.realm.RealmObject;

/**
 * Chat messages that could not be sent, per conversation, kept until they are sent.
 */
public class ChatRetryMessageTableRepository implements Closeable {

    /**
     * One unsent message: its conversation, its randomId (the sender's id that the server's copy
     * carries too) and its JSON.
     */
    public static class RChatRetryMessageModel extends RealmObject {
        String conversationId;
        String randomId;
        String json;
    }

    private final Realm mRealm = Realm.getDefaultInstance();
    private final Gson mGson = new Gson();

    public void add(String conversationId, ChatMessage message) {
        RChatRetryMessageModel entry = new RChatRetryMessageModel();
        entry.conversationId = conversationId;
        entry.randomId = message.getRandomId();
        entry.json = mGson.toJson(message);
        RealmUtils.add(mRealm, entry);
    }

    public List<ChatMessage> toValuesList(String conversationId) {
        List<ChatMessage> messages = new ArrayList<>();
        for (RChatRetryMessageModel entry : mRealm.where(RChatRetryMessageModel.class)
                .equalTo("conversationId", conversationId).findAll()) {
            messages.add(mGson.fromJson(entry.json, ChatMessage.class));
        }
        return messages;
    }

    /**
     * Removes the unsent copy of the message with the same randomId.
     */
    public void remove(ChatMessage message) {
        RealmUtils.remove(mRealm, RChatRetryMessageModel.class, "randomId", message.getRandomId());
    }

    @Override
    public void close() {
        mRealm.close();
    }
}
