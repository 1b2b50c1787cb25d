/*
 * Declares no members, so it is BaseBean under its own type name.
 */
package com.selvovan.parkingappandroid.main.model;

public class RegistTokenBean extends BaseBean {

}
