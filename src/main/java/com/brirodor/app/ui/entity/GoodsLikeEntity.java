/*
 * Declares an empty type with no fields or methods, so instances carry no data.
 */
package com.brirodor.app.ui.entity;

public class GoodsLikeEntity {
}
