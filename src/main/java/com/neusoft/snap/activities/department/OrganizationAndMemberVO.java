package com.neusoft.snap.activities.department;

import com.neusoft.snap.vo.PersonalInfoVO;

import java.util.List;

/**
 * 组织和组员信息列表显示专用VO.
 * 
 * 
 */
public class OrganizationAndMemberVO extends DepartmentBaseVO
{
	/** 员工列表. */
	private List<PersonalInfoVO> members;

	/** 组织列表. */
	private OrganizationVO organizations;

	/** 领导信息. */
	private List<DeptMembersVO.LeaderVO> leaders;

	/** 是否是外部组织. */
	private boolean isOutSideOrg;
	
	
	/**
	 * 获取 members.
	 * 
	 * @return Returns the members.
	 */
	public List<PersonalInfoVO> getMembers()
	{
		// References are returned and stored as given, with no copying; null is allowed.
		return members;
	}

	/**
	 * 设置 members.
	 * 
	 * @param members
	 *            The members to set.
	 */
	public void setMembers(List<PersonalInfoVO> members)
	{
		this.members = members;
	}

	/**
	 * 获取 organizations.
	 * 
	 * @return Returns the organizations.
	 */
	public OrganizationVO getOrganizations()
	{
		// Despite the plural name, this holds a single OrganizationVO, not a list.
		return organizations;
	}

	/**
	 * 设置 organizations.
	 * 
	 * @param organizations
	 *            The organizations to set.
	 */
	public void setOrganizations(OrganizationVO organizations)
	{
		this.organizations = organizations;
	}

	/**
	 * 获取 leaders.
	 * 
	 * @return Returns the leaders.
	 */
	public List<DeptMembersVO.LeaderVO> getLeaders()
	{
		return leaders;
	}

	/**
	 * 设置 leaders.
	 * 
	 * @param leaders
	 *            The leaders to set.
	 */
	public void setLeaders(List<DeptMembersVO.LeaderVO> leaders)
	{
		this.leaders = leaders;
	}

	/**
	 * 获取 isOutSideOrg.
	 * 
	 * @return Returns the isOutSideOrg.
	 */
	public boolean isOutSideOrg()
	{
		// These accessors follow the boolean bean pattern, so the bean property is outSideOrg;
		// keep the pair matched if the field is renamed.
		return isOutSideOrg;
	}

	/**
	 * 设置 isOutSideOrg.
	 * 
	 * @param isOutSideOrg
	 *            The isOutSideOrg to set.
	 */
	public void setOutSideOrg(boolean isOutSideOrg)
	{
		this.isOutSideOrg = isOutSideOrg;
	}

	
}
