/*
 * A class with no fields or methods, so its instances carry no data.
 */
package cn.pelderix.meetoftuhao.bean;

public class AcceptPeople {
}
