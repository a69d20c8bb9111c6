/*
 * Empty class with no fields or methods.
 */
package com.brirodor.app.http;

public class ResultPageData {
}
