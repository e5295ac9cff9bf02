/*
 * Plain holder that a caller fills with setters before building a CommonDialog; nothing is
 * checked, so any field may stay null. CommonDialog copies the texts and listeners once in its
 * constructor, so later changes to the bean don't reach an open dialog.
 */
package com.app.ktk.bean;

import android.view.View;

/**
 * Texts and button listeners of a CommonDialog.
 */
public class CommonDialogBean
{

    private String               title;
    private String               content;
    private String               leftButton;
    private String               rightButton;
    /**
     * Runs on the left button; the dialog stays open unless this listener dismisses it.
     */
    private View.OnClickListener leftClickListener;
    /**
     * Runs on the right button, under the same rule.
     */
    private View.OnClickListener rightClickListener;

    public String getTitle()
    {
        return title;
    }

    public void setTitle(String title)
    {
        this.title = title;
    }

    public String getContent()
    {
        return content;
    }

    public void setContent(String content)
    {
        this.content = content;
    }

    public String getLeftButton()
    {
        return leftButton;
    }

    public void setLeftButton(String leftButton)
    {
        this.leftButton = leftButton;
    }

    public String getRightButton()
    {
        return rightButton;
    }

    public void setRightButton(String rightButton)
    {
        this.rightButton = rightButton;
    }

    public View.OnClickListener getLeftClickListener()
    {
        return leftClickListener;
    }

    public void setLeftClickListener(View.OnClickListener leftClickListener)
    {
        this.leftClickListener = leftClickListener;
    }

    public View.OnClickListener getRightClickListener()
    {
        return rightClickListener;
    }

    public void setRightClickListener(View.OnClickListener rightClickListener)
    {
        this.rightClickListener = rightClickListener;
    }
}
