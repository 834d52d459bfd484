package com.master.model;

/**
 * Attachment list properties: the same properties as UploadPropM.
 */
public class AttachmentListPropM extends UploadPropM {
}
