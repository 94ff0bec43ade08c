/*
 * Declares an empty public class with no members.
 */
package com.melvitix.activity.controller;

public class HttpURL {

}
