package com.welratia.cardiy.common.model;

/**
 * Reply of comments/getChexiCommentbyId.jsp, one car-series review. No caller reads a field of it.
 */
public class CarCommentDetail {
}
