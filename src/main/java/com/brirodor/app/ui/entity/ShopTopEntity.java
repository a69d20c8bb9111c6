/*
 * Declares no fields or methods, so an instance carries no data.
 */
package com.brirodor.app.ui.entity;

public class ShopTopEntity {
}
