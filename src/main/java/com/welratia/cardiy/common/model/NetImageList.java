package com.welratia.cardiy.common.model;

/**
 * Reply of admin/get_fours_pics.jsp, a shop's pictures. No caller reads a field of it.
 */
public class NetImageList {
}
