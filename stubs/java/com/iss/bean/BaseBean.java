/*
 * Stand-in for the com.iss library's BaseBean, which can't be had here: the base of the app's
 * beans. Serializable (not Parcelable), so beans go into intents with putExtra.
 */
package com.iss.bean;

import java.io.Serializable;

public abstract class BaseBean<T> implements Serializable {
}
