/*
 * Names of the game-side methods that receive login, logout and user-change messages.
 */
package com.zhwq.sstx;

/**
 * 发给游戏的消息类型（游戏中接收消息的方法名）
 */
public class MessageType {
	public static final String ON_LOGIN = "OnLogin";
	public static final String ON_LOGOUT = "OnLogout";
	public static final String ON_CHANGE_USER = "OnChangeUser";
}
