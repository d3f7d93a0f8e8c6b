/*
 * Holds a department name and a selection flag; TransferGroupAdapter reads selected directly to
 * pick the checkbox drawable.
 */
package cn.beldano.um2.adapter;

public final class DepartmentItem
{
	private String name;
	boolean selected;
	public void setName(String name)
	{
		this.name = name;
	}

	public String getName()
	{
		return name;
	}

	public void setSelected(boolean selected)
	{
		this.selected = selected;
	}

	public boolean isSelected()
	{
		return selected;
	}
}
