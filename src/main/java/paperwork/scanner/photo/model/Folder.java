/*
 * Plain value holder for one folder row. Only date has no setter, so it keeps the value it was
 * created with, while the name, page count, thumbnail and selection flag can change later.
 */
package paperwork.scanner.photo.model;

/**
 * One document folder as the home screen lists it: its first page names the date and thumbnail.
 */
public class Folder {
	private String name;
	private String date;
	/**
	 * Nothing here ties this count to the folder's files; it changes only through setPageCount.
	 */
	private int pageCount;
	private String thumbnailName;
	private boolean selected;

	public Folder(String name, String date, int pageCount, String thumbnailName, boolean selected) {
		this.name = name;
		this.date = date;
		this.pageCount = pageCount;
		this.thumbnailName = thumbnailName;
		this.selected = selected;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDate() {
		return date;
	}

	public int getPageCount() {
		return pageCount;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	public String getThumbnailName() {
		return thumbnailName;
	}

	public void setThumbnailName(String thumbnailName) {
		this.thumbnailName = thumbnailName;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
