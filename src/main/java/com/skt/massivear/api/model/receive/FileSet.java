package com.skt.massivear.api.model.receive;

import android.os.Parcel;

import androidx.recyclerview.widget.DiffUtil;

import java.io.Serializable;
import java.util.List;
import java.util.Objects;

/**
 * 콘텐츠 세트 객체를 정의합니다.
 */
public class FileSet implements Serializable {
	/**
	 * DiffUtil callback that decides list updates from id and equals.
	 */
	public static final DiffUtil.ItemCallback<FileSet> FILESET_DIFF_CALLBACK = new DiffUtil.ItemCallback<FileSet>() {
		@Override
		public boolean areItemsTheSame(FileSet oldItem, FileSet newItem) {
			// Item identity is the id. Two sets with the same id count as the same item,
			// whatever their selection.
			return Objects.equals(oldItem.getId(), newItem.getId());
		}

		@Override
		public boolean areContentsTheSame(FileSet oldItem, FileSet newItem) {
			// NOTE: if you use equals, your object must properly override Object#equals()
			// Incorrectly returning false here will result in too many animations.
			return oldItem.equals(newItem);
		}
	};
	private String id;
	private String group;
	private String title;
	private String order;
	private String categoryCode;
	private String categoryName;
	private String desc;
	private List<FileSetItem> fileList;

	private boolean selected;
	private String filePath;
	/**
	 * Defaults to 1.0F; setSoundVolume stores any float without clamping.
	 */
	private float soundVolume = 1.0F;
	private long soundStart;
	private long soundEnd;
	private long soundDuration;

	public FileSet() {
	}

	/**
	 * Reads six strings in this order, and the writer must use the same order. fileList,
	 * selection, filePath and sound fields are not read and keep their defaults, with volume at
	 * 1.0F.
	 */
	protected FileSet(Parcel in) {
		id = in.readString();
		group = in.readString();
		title = in.readString();
		order = in.readString();
		categoryCode = in.readString();
		categoryName = in.readString();
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		FileSet fileSet = (FileSet) o;
		// Compares selection and the six string fields plus fileList, but not filePath or sound
		// fields. A change only to volume or trim times therefore does not count as a content
		// change. FileSetItem has no equals override, so list elements match only by reference.
		return selected == fileSet.selected &&
			Objects.equals(id, fileSet.id) &&
			Objects.equals(group, fileSet.group) &&
			Objects.equals(title, fileSet.title) &&
			Objects.equals(order, fileSet.order) &&
			Objects.equals(categoryCode, fileSet.categoryCode) &&
			Objects.equals(categoryName, fileSet.categoryName) &&
			Objects.equals(fileList, fileSet.fileList);
	}

	/**
	 * 카테고리 코드 값 반환
	 *
	 * @return 카테고리 코드 값
	 */
	public String getCategoryCode() {
		return categoryCode;
	}

	/**
	 * 카테고리 코드 값 적용
	 *
	 * @param categoryCode 카테고리 코드 값
	 */
	public void setCategoryCode(String categoryCode) {
		this.categoryCode = categoryCode;
	}

	/**
	 * 카테고리 명 반환
	 *
	 * @return 카테고리 명
	 */
	public String getCategoryName() {
		return categoryName;
	}

	public String getDesc() {
		return desc;
	}

	/**
	 * 카테고리 명 적용
	 *
	 * @param categoryName 카테고리 명
	 */
	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	/**
	 * 콘테츠 목록 반환
	 *
	 * @return 콘테츠 목록
	 */
	public List<FileSetItem> getFileList() {
		// Returns the stored list itself; changing it changes this set's equals and hashCode.
		return fileList;
	}

	/**
	 * 콘테츠 목록 적용
	 *
	 * @param fileList 파일 목록
	 */
	public void setFileList(List<FileSetItem> fileList) {
		this.fileList = fileList;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	/**
	 * 그룹 명 반환
	 *
	 * @return 그룹 명
	 */
	public String getGroup() {
		return group;
	}

	/**
	 * 그룹 명 적용
	 *
	 * @param group 그룹 명
	 */
	public void setGroup(String group) {
		this.group = group;
	}

	/**
	 * 콘텐츠 아이디 반환
	 *
	 * @return 아이디
	 */
	public String getId() {
		return id;
	}

	/**
	 * 콘텐츠 아이디 적용
	 *
	 * @param id 아이디
	 */
	public void setId(String id) {
		this.id = id;
	}

	/**
	 * 콘텐츠 순서 반환
	 *
	 * @return 순서
	 */
	public String getOrder() {
		return order;
	}

	/**
	 * 콘텐츠 순서 적용
	 *
	 * @param order 콘텐츠 순서
	 */
	public void setOrder(String order) {
		this.order = order;
	}

	/**
	 * 콘텐츠 제목 반환
	 *
	 * @return 제목
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * 콘텐츠 제목 적용
	 *
	 * @param title 제목
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public float getSoundVolume() {
		return soundVolume;
	}

	public void setSoundVolume(float soundVolume) {
		this.soundVolume = soundVolume;
	}

	/**
	 * Start, end and duration are separate values in milliseconds; duration is never computed from
	 * start and end.
	 */
	public void setSoundStart(long timeInMillis) {
		this.soundStart = timeInMillis;
	}

	public long getSoundStart() {
		return this.soundStart;
	}

	public void setSoundEnd(long timeInMillis) {
		this.soundEnd = timeInMillis;
	}

	public long getSoundEnd() {
		return this.soundEnd;
	}

	public long getSoundDuration() {
		return soundDuration;
	}

	public void setSoundDuration(long soundDuration) {
		this.soundDuration = soundDuration;
	}

	@Override
	public int hashCode() {
		// Must hash exactly the fields equals compares. Adding a field to one requires adding it
		// to the other.
		return Objects.hash(id, group, title, order, categoryCode, categoryName, fileList, selected);
	}

	/**
	 * Must stay Serializable because FileSet serializes its fileList with these items.
	 */
	public static class FileSetItem implements Serializable {
		// 파일 URL
		private String url;
		// 파일 포맷
		private String format;

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public String getFormat() {
			return format;
		}

		public void setFormat(String format) {
			this.format = format;
		}
	}
}
