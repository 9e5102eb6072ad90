/*
 * Models the index page result: a point count, optional baby, growth and task blocks, a list of
 * short stories and a paged guessData list of Story items. TaskInfoIndex describes a timed task
 * with time parts, a prize, a completed count and three nested groups: recommended listening,
 * recommended speaking with StorySpeakInfo entries, and child classes. TaskInfoIndex and
 * StorySpeakInfo implement MultiItemEntity so they can be rows in a multi-type list. All nested
 * classes are non-static inner classes, so each instance keeps a reference to its enclosing object
 * and needs one to be created.
 */
package com.jalmerio.storybox.model.data.ret;

import kotlin.jvm.internal.Intrinsics;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.jalmerio.storybox.base.model.data.APIReturn;
import com.jalmerio.storybox.model.data.BabyInfoBean;
import com.jalmerio.storybox.model.data.GrowInfo;
import com.jalmerio.storybox.model.data.ResultListInfo;
import com.jalmerio.storybox.model.data.Story;
import com.jalmerio.storybox.view.adapter.IndexSecondAdapter;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class IndexStoryReturn extends APIReturn {
	private int point;
	/**
	 * Starts null and may stay null, so callers must check before use; the same holds for grow and
	 * task.
	 */
	@Nullable
	private BabyInfoBean babyInfo;
	@Nullable
	private GrowInfo grow;
	@Nullable
	private TaskInfoIndex task;
	/**
	 * Starts empty rather than null, so callers can iterate without a null check; the setter
	 * rejects null to keep that true.
	 */
	@NotNull
	private ArrayList<Story> oneminute = new ArrayList();
	/**
	 * Starts as a new empty ResultListInfo, and the setter rejects null, so getGuessData always
	 * returns an object.
	 */
	@NotNull
	private ResultListInfo<Story> guessData = new ResultListInfo();

	public final int getPoint() {
		return point;
	}

	public final void setPoint(int point) {
		this.point = point;
	}

	@Nullable
	public final BabyInfoBean getBabyInfo() {
		return babyInfo;
	}

	public final void setBabyInfo(@Nullable BabyInfoBean babyInfo) {
		this.babyInfo = babyInfo;
	}

	@Nullable
	public final GrowInfo getGrow() {
		return grow;
	}

	public final void setGrow(@Nullable GrowInfo grow) {
		this.grow = grow;
	}

	@Nullable
	public final IndexStoryReturn.TaskInfoIndex getTask() {
		return task;
	}

	public final void setTask(@Nullable IndexStoryReturn.TaskInfoIndex task) {
		this.task = task;
	}

	@NotNull
	public final ArrayList<Story> getOneminute() {
		return oneminute;
	}

	public final void setOneminute(@NotNull ArrayList<Story> oneminute) {
		Intrinsics.checkParameterIsNotNull(oneminute, "<set-?>");
		this.oneminute = oneminute;
	}

	@NotNull
	public final ResultListInfo<Story> getGuessData() {
		return guessData;
	}

	public final void setGuessData(@NotNull ResultListInfo<Story> guessData) {
		Intrinsics.checkParameterIsNotNull(guessData, "<set-?>");
		this.guessData = guessData;
	}

	public final class TaskInfoIndex extends APIReturn implements MultiItemEntity {
		/**
		 * Kept as an int flag rather than a boolean; the getter keeps the name isTimeEnd while the
		 * setter is setTimeEnd.
		 */
		private int isTimeEnd;
		private int drawBtnStatus;
		/**
		 * endDay through endSecond hold a time split into day, hour, minute and second parts, each
		 * stored and returned unchanged; nothing here keeps, for example, minutes below 60.
		 */
		private int endDay;
		private int endHour;
		private int endMinute;
		private int endSecond;
		/**
		 * recomListen and recomspeak start null and may stay null. childClass below is always
		 * present, because it starts as a new ChildClass and its setter rejects null.
		 */
		@Nullable
		private IndexStoryReturn.TaskInfoIndex.RecomListen recomListen;
		@Nullable
		private IndexStoryReturn.TaskInfoIndex.RecomSpeak recomspeak;
		@NotNull
		private IndexStoryReturn.TaskInfoIndex.ChildClass childClass = new ChildClass();
		private int prizePoint;
		private int completedTotal;
		/**
		 * Backs getItemType and stays 0 until setItemType is called, unlike StorySpeakInfo, which
		 * sets its type in its constructor.
		 */
		private int ItemType;

		public final int isTimeEnd() {
			return isTimeEnd;
		}

		public final void setTimeEnd(int isTimeEnd) {
			this.isTimeEnd = isTimeEnd;
		}

		public final int getDrawBtnStatus() {
			return drawBtnStatus;
		}

		public final void setDrawBtnStatus(int drawBtnStatus) {
			this.drawBtnStatus = drawBtnStatus;
		}

		public final int getEndDay() {
			return endDay;
		}

		public final void setEndDay(int endDay) {
			this.endDay = endDay;
		}

		public final int getEndHour() {
			return endHour;
		}

		public final void setEndHour(int endHour) {
			this.endHour = endHour;
		}

		public final int getEndMinute() {
			return endMinute;
		}

		public final void setEndMinute(int endMinute) {
			this.endMinute = endMinute;
		}

		public final int getEndSecond() {
			return endSecond;
		}

		public final void setEndSecond(int endSecond) {
			this.endSecond = endSecond;
		}

		@Nullable
		public final IndexStoryReturn.TaskInfoIndex.RecomListen getRecomListen() {
			return recomListen;
		}

		public final void setRecomListen(@Nullable IndexStoryReturn.TaskInfoIndex.RecomListen recomListen) {
			this.recomListen = recomListen;
		}

		@Nullable
		public final IndexStoryReturn.TaskInfoIndex.RecomSpeak getRecomspeak() {
			return recomspeak;
		}

		public final void setRecomspeak(@Nullable IndexStoryReturn.TaskInfoIndex.RecomSpeak recomspeak) {
			this.recomspeak = recomspeak;
		}

		@NotNull
		public final IndexStoryReturn.TaskInfoIndex.ChildClass getChildClass() {
			return childClass;
		}

		public final void setChildClass(@NotNull IndexStoryReturn.TaskInfoIndex.ChildClass childClass) {
			Intrinsics.checkParameterIsNotNull(childClass, "<set-?>");
			this.childClass = childClass;
		}

		public final int getPrizePoint() {
			return prizePoint;
		}

		public final void setPrizePoint(int prizePoint) {
			this.prizePoint = prizePoint;
		}

		public final int getCompletedTotal() {
			return completedTotal;
		}

		public final void setCompletedTotal(int completedTotal) {
			this.completedTotal = completedTotal;
		}

		@Override
		public int getItemType() {
			return ItemType;
		}

		public final void setItemType(int itemType) {
			ItemType = itemType;
		}

		/**
		 * Groups a story count, an already-listened count, a listen duration and the story list;
		 * the two counts are separate fields, and nothing here ties them to the list size.
		 */
		public final class RecomListen {
			private int storyCount;
			private int alreadyListenCount;
			/**
			 * Defaults to 20, whereas ChildClass.listenDuration defaults to 0; the unit is not
			 * fixed in this class.
			 */
			private int listenDuration = 20;
			@NotNull
			private ArrayList<Story> storyList = new ArrayList();

			public final int getStoryCount() {
				return storyCount;
			}

			public final void setStoryCount(int storyCount) {
				this.storyCount = storyCount;
			}

			public final int getAlreadyListenCount() {
				return alreadyListenCount;
			}

			public final void setAlreadyListenCount(int alreadyListenCount) {
				this.alreadyListenCount = alreadyListenCount;
			}

			public final int getListenDuration() {
				return listenDuration;
			}

			public final void setListenDuration(int listenDuration) {
				this.listenDuration = listenDuration;
			}

			@NotNull
			public final ArrayList<Story> getStoryList() {
				return storyList;
			}

			public final void setStoryList(@NotNull ArrayList<Story> storyList) {
				Intrinsics.checkParameterIsNotNull(storyList, "<set-?>");
				this.storyList = storyList;
			}
		}

		/**
		 * Holds speaking counts, a recommendation text and the StorySpeakInfo entries; as with
		 * RecomListen, the counts are not derived from the list.
		 */
		public final class RecomSpeak {
			private int speakCount;
			private int alreadySpeakCount;
			@NotNull
			private String speakRecomTxt = "";
			/**
			 * Assigned in the constructor rather than here, with the same effect: every new
			 * RecomSpeak has an empty list.
			 */
			@NotNull
			private ArrayList<IndexStoryReturn.TaskInfoIndex.RecomSpeak.StorySpeakInfo> speakList;

			public final int getSpeakCount() {
				return speakCount;
			}

			public final void setSpeakCount(int speakCount) {
				this.speakCount = speakCount;
			}

			public final int getAlreadySpeakCount() {
				return alreadySpeakCount;
			}

			public final void setAlreadySpeakCount(int alreadySpeakCount) {
				this.alreadySpeakCount = alreadySpeakCount;
			}

			@NotNull
			public final String getSpeakRecomTxt() {
				return speakRecomTxt;
			}

			public final void setSpeakRecomTxt(@NotNull String speakRecomTxt) {
				Intrinsics.checkParameterIsNotNull(speakRecomTxt, "<set-?>");
				this.speakRecomTxt = speakRecomTxt;
			}

			@NotNull
			public final ArrayList<IndexStoryReturn.TaskInfoIndex.RecomSpeak.StorySpeakInfo> getSpeakList() {
				return speakList;
			}

			public final void setSpeakList(@NotNull ArrayList<IndexStoryReturn.TaskInfoIndex.RecomSpeak.StorySpeakInfo> speakList) {
				Intrinsics.checkParameterIsNotNull(speakList, "<set-?>");
				this.speakList = speakList;
			}

			public RecomSpeak() {
				speakList = new ArrayList();
			}

			/**
			 * One speaking entry that reports its own list row type; as an inner class of
			 * RecomSpeak, it needs a RecomSpeak instance to be created.
			 */
			public final class StorySpeakInfo implements MultiItemEntity {
				private int itemType;
				private int id;
				@NotNull
				private String title;
				private int count;
				@NotNull
				private String image;
				/**
				 * Int flag read through isSpeak and written through setSpeak, following the same
				 * naming as isTimeEnd above.
				 */
				private int isSpeak;
				private int transcribe_count;
				@NotNull
				private String description;
				@NotNull
				private String content;
				@NotNull
				private String growid;

				@Override
				public int getItemType() {
					return itemType;
				}

				public final void setItemType(int itemType) {
					this.itemType = itemType;
				}

				public final int getId() {
					return id;
				}

				public final void setId(int id) {
					this.id = id;
				}

				@NotNull
				public final String getTitle() {
					return title;
				}

				public final void setTitle(@NotNull String title) {
					Intrinsics.checkParameterIsNotNull(title, "<set-?>");
					this.title = title;
				}

				public final int getCount() {
					return count;
				}

				public final void setCount(int count) {
					this.count = count;
				}

				@NotNull
				public final String getImage() {
					return image;
				}

				public final void setImage(@NotNull String image) {
					Intrinsics.checkParameterIsNotNull(image, "<set-?>");
					this.image = image;
				}

				public final int isSpeak() {
					return isSpeak;
				}

				public final void setSpeak(int isSpeak) {
					this.isSpeak = isSpeak;
				}

				public final int getTranscribe_count() {
					return transcribe_count;
				}

				public final void setTranscribe_count(int transcribe_count) {
					this.transcribe_count = transcribe_count;
				}

				@NotNull
				public final String getDescription() {
					return description;
				}

				public final void setDescription(@NotNull String description) {
					Intrinsics.checkParameterIsNotNull(description, "<set-?>");
					this.description = description;
				}

				@NotNull
				public final String getContent() {
					return content;
				}

				public final void setContent(@NotNull String content) {
					Intrinsics.checkParameterIsNotNull(content, "<set-?>");
					this.content = content;
				}

				@NotNull
				public final String getGrowid() {
					return growid;
				}

				public final void setGrowid(@NotNull String growid) {
					Intrinsics.checkParameterIsNotNull(growid, "<set-?>");
					this.growid = growid;
				}

				public StorySpeakInfo() {
					// Every new entry starts with the task speaking row type from
					// IndexSecondAdapter, so getItemType returns it without a setItemType call.
					itemType = IndexSecondAdapter.Companion.getTypeTaskRecSpeak();
					// The String fields have no initializers, so they are set to empty strings
					// here; without these lines the @NotNull getters would return null on a new
					// entry.
					title = "";
					image = "";
					description = "";
					content = "";
					growid = "";
				}
			}
		}

		/**
		 * Groups a class count, an already-listened count, a listen duration and the story list
		 * for child classes; listenDuration starts at 0 here.
		 */
		public final class ChildClass {
			private int classCount;
			private int alreadyListenCount;
			private int listenDuration;
			@NotNull
			private ArrayList<Story> classList;

			public final int getClassCount() {
				return classCount;
			}

			public final void setClassCount(int classCount) {
				this.classCount = classCount;
			}

			public final int getAlreadyListenCount() {
				return alreadyListenCount;
			}

			public final void setAlreadyListenCount(int alreadyListenCount) {
				this.alreadyListenCount = alreadyListenCount;
			}

			public final int getListenDuration() {
				return listenDuration;
			}

			public final void setListenDuration(int listenDuration) {
				this.listenDuration = listenDuration;
			}

			@NotNull
			public final ArrayList<Story> getClassList() {
				return classList;
			}

			public final void setClassList(@NotNull ArrayList<Story> classList) {
				Intrinsics.checkParameterIsNotNull(classList, "<set-?>");
				this.classList = classList;
			}

			/**
			 * Creates the empty classList so getClassList never returns null on a new instance.
			 */
			public ChildClass() {
				classList = new ArrayList();
			}
		}
	}
}
