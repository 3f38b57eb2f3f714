/*
 * Pairs a user's config with the user record in one serializable object.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;

public class UserSaveData implements Serializable {
	private static final long serialVersionUID = 1L;
	public UserDataConfig config;
	public User user;

}
