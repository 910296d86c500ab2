// Stand-in for the maker's shared widget library (not served): the calls this project makes.
package com.ralvalor.eoa.commonwidget.widget;

public enum ToolBarButtonType {
    LEFT_FIRST_BUTTON,
    RIGHT_FIRST_BUTTON
}
