package com.brirodor.app.ui.holder;

/**
 * Row of the customer list under the tabs: the same "how to become an assistant" row as the
 * assistant list's.
 */
public class CustomerTopTwoHolder extends AssistantTopTwoHolder {
}
