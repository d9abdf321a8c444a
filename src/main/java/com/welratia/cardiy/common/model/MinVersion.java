package com.welratia.cardiy.common.model;

/**
 * Reply of admin/getminversion.jsp. No caller reads a field of it.
 */
public class MinVersion {
}
