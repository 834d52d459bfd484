package com.obbera.model;

/**
 * The IAM bean of the remote UserDetailManager; the same bean stands in com.ge.iam.model.
 */
public class SystemM extends com.ge.iam.model.SystemM {
}
