package cn.beldano.um2.protocol;

/**
 * 本地的角色
 */
public enum Role { 
	/**
	 * 作为主呼方的角色
	 */
	CallerRole, 
	/**
	 * 作为被呼方的角色
	 */
	ResponseRole, 
	/**
	 * 角色未知（Stop状态）
	 */
	UnkownRole;
}
