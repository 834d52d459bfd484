package com.master.model;

/**
 * Rich text area properties: the same properties as TextAreaM.
 */
public class RichTextAreaM extends TextAreaM {
}
