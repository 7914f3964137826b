/*
 * Contract for collage views: each receives a menu controller and a list of server attachments to
 * display.
 */
package com.ralvevex.newapp12653.view.collage;

import com.ralvevex.newapp12653.activity.menu.MenuController;
import com.ralvevex.newapp12653.model.serverattachment.ServerAttachment;

import java.util.List;

public interface BaseCollageView {
    void setAttachments(List<ServerAttachment> attachments);

    void setMenuController(MenuController menuController);
}
