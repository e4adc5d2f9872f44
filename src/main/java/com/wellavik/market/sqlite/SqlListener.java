package com.wellavik.market.sqlite;

// SQL监听器
public class SqlListener {
}
