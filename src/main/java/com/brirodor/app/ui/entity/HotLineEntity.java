package com.brirodor.app.ui.entity;

/**
 * Home page hot line.
 */
public class HotLineEntity {
}
