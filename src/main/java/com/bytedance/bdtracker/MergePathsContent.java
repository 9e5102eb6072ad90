/*
 * Combines the Lottie path contents that come before it in a content list into one Path, following
 * the mode of a MergePaths model. absorbContent takes over and removes the earlier PathContent
 * entries, setContents passes its arguments on to them, and getPath rebuilds the result on each
 * call. MERGE simply appends the paths, while the other modes use Path.op. Three Path fields are
 * reused across calls, so a returned path is overwritten by the next getPath call.
 */
package com.bytedance.bdtracker;

import android.annotation.TargetApi;
import android.graphics.Path;
import android.os.Build;

import com.airbnb.lottie.animation.content.Content;
import com.airbnb.lottie.animation.content.ContentGroup;
import com.airbnb.lottie.animation.content.GreedyContent;
import com.airbnb.lottie.animation.content.PathContent;
import com.airbnb.lottie.model.content.MergePaths;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

@TargetApi(19)
public class MergePathsContent implements GreedyContent, PathContent {
  private final List<PathContent> contents = new ArrayList<>();
  private final String name;
  private final Path tempPath = new Path();
  private final Path opsPath = new Path();
  private final Path resultPath = new Path();
  private final MergePaths options;

  /**
   * Path.op needs API 19, so construction fails below KitKat.
   */
  public MergePathsContent(MergePaths options) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
      throw new IllegalStateException("Merge paths are not supported pre-KitKat.");
    }
    name = options.getName();
    this.options = options;
  }

  @Override
  public String getName() {
    return name;
  }

  @Override
  public void absorbContent(ListIterator<Content> iterator) {
    // Rewinds the iterator to this element; the entries after it are left in the list.
    while (iterator.hasPrevious() && iterator.previous() != this) {
      // Do nothing
    }

    // Take over all path contents that come before this one.
    while (iterator.hasPrevious()) {
      // Walking backwards adds the nearest entry first, so index 0 is the item directly before
      // this one. Non-path entries stay in place.
      Content content = iterator.previous();
      if (content instanceof PathContent) {
        contents.add((PathContent) content);
        iterator.remove();
      }
    }
  }

  @Override
  public void setContents(List<Content> contentsToAdd, List<Content> originalContents) {

    // Passes the same arguments to each absorbed content.
    for (int i = 0; i < contents.size(); i++) {
      contents.get(i).setContents(contentsToAdd, originalContents);
    }
  }

  @Override
  public Path getPath() {
    // Cleared on every call; a hidden model returns this empty path.
    resultPath.reset();

    if (options.isHidden()) {
      return resultPath;
    }

    // Modes not listed leave the path empty. SUBTRACT uses REVERSE_DIFFERENCE on (tempPath,
    // opsPath), so it removes the nearest shape from the union of the earlier ones.
    switch (options.getMode()) {
      case MERGE:
        mergeContents();
        break;
      case ADD:
        applyOp(Path.Op.UNION);
        break;
      case SUBTRACT:
        applyOp(Path.Op.REVERSE_DIFFERENCE);
        break;
      case INTERSECT:
        applyOp(Path.Op.INTERSECT);
        break;
      case EXCLUDE_INTERSECTIONS:
        applyOp(Path.Op.XOR);
        break;
      default:
        break;
    }

    return resultPath;
  }

  private void mergeContents() {
    for (int i = 0; i < contents.size(); i++) {
      resultPath.addPath(contents.get(i).getPath());
    }
  }

  @TargetApi(19)
  private void applyOp(Path.Op op) {
    opsPath.reset();
    tempPath.reset();

    // Op all the paths after the first one with the first one.
    for (int i = contents.size() - 1; i >= 1; i--) {
      PathContent content = contents.get(i);
      if (content instanceof ContentGroup) {
        ContentGroup group = (ContentGroup) content;
        List<PathContent> pathList = group.getPathList();
        for (int j = pathList.size() - 1; j >= 0; j--) {
          Path path = pathList.get(j).getPath();
          path.transform(group.getTransformationMatrix());
          opsPath.addPath(path);
        }
      } else {
        opsPath.addPath(content.getPath());
      }
    }

    // With no absorbed contents this get(0) throws IndexOutOfBoundsException.
    PathContent firstPathContent = contents.get(0);
    if (firstPathContent instanceof ContentGroup) {
      ContentGroup group = (ContentGroup) firstPathContent;
      List<PathContent> pathList = group.getPathList();
      for (int i = 0; i < pathList.size(); i++) {
        Path path = pathList.get(i).getPath();
        path.transform(group.getTransformationMatrix());
        tempPath.addPath(path);
      }
    } else {
      tempPath.set(firstPathContent.getPath());
    }

    resultPath.op(tempPath, opsPath, op);
  }

}
