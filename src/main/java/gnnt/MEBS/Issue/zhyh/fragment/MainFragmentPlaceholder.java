package gnnt.MEBS.Issue.zhyh.fragment;

/**
 * Build placeholder while MainFragment.java is left out of the build (pom.xml exclude.issue6): the
 * pages implement its listener, and javac would otherwise compile the excluded file. Delete this
 * file when MainFragment joins the build.
 */
class MainFragment extends BaseFragment {
    public interface OnDataTypeChangedListener {
        void onDataTypeChanged(String dataType, String name);
    }
}
