package com.wellavik.market.model;

public class QuestionBean {
}
