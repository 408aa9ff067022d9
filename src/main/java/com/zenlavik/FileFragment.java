/*
 * Shows a browsable file list for either the camera's storage or the phone folder, chosen by
 * isCamera, inside a one-page pager with a tab strip and a select-mode control bar. The static
 * helpers look up the live instance in the activity's fragment manager by TAG and act on it, so
 * other screens can query or drive it without holding a reference. onCreate loads the starting
 * folder through the shared FileManager and builds one FileListFragment. onCreateView then wires
 * the three right-hand action bar buttons and the three control bar buttons. Selection counts come
 * back from the list page through mCallback, and setSelected switches between browse mode and
 * select mode.
 */
package com.zenlavik;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.zenlavik.ctrl.CameraInfo;
import com.zenlavik.ctrl.CameraStatus;
import com.zenlavik.file.FileInfo;
import com.zenlavik.file.FileManager;
import com.zenlavik.file.OnFileStatusChangeListener;
import com.zenlavik.util.LayoutUtil;
import com.zenlavik.widget.FNActionBar;
import com.zenlavik.widget.FNDialog;
import com.zenlavik.widget.FNTabLayout;
import com.zenlavik.widget.FNToast;
import com.zenlavik.widget.FNViewPager;

import java.io.File;
import java.util.ArrayList;

public class FileFragment extends Fragment
{
    private static final String TAG = "FileFragment";

    /**
     * Taken from MainActivity.act when the instance is constructed; dialogs, toasts, folder loads
     * and the finishing check in onDestroyView all use this reference.
     */
    Activity activity = MainActivity.act;
    FNActionBar fnActionBar;
    FileManager fileManager;

    FNTabLayout tl;
    private FNViewPager vp;
    private RelativeLayout rlCtrl;
    ImageView img1,img2,img3;

    private LayoutUtil layoutUtil;
    private Handler mHandler;

    /**
     * Pages of the pager. onCreate and changeListMode each fill it with exactly one
     * FileListFragment, and every button handler indexes it with fragmentPosition.
     */
    ArrayList<FileListFragment> fragmentList;
    /**
     * Current page index, set by onPageSelected; with a single page it stays 0.
     */
    int fragmentPosition = 0;
    /**
     * Last counts reported through mCallback; the img2 handler compares them to choose between
     * select-all and clear.
     */
    int selectCount = 0;
    int selectCountAll = 0;
    /**
     * title and isCamera are set only by startFragment and are not kept in fragment arguments, so
     * an instance created any other way has a null title and isCamera false.
     */
    String title;
    boolean isCamera;
    boolean isSelected = false;
    /**
     * List mode persisted under "fileMode"; only 0 and 1 change the right-hand icon or respond to
     * its click.
     */
    int viewMode = 0;

    /**
     * Returns null while the activity is finishing. Otherwise it reuses the instance found by TAG
     * unless forceNew is set. Commit is asynchronous, so a freshly returned fragment may not have
     * run onCreate yet.
     */
    public static FileFragment startFragment(boolean forceNew, String _title, boolean _isCamera)
    {
        if(MainActivity.act.isFinishing())
        {
            return null;
        }
        FragmentManager mgr = MainActivity.act.getSupportFragmentManager();
        FileFragment fragment = (FileFragment) mgr.findFragmentByTag(TAG);
        if(forceNew || fragment == null)
        {
            fragment = new FileFragment();
            // Set before the commit so that onCreate and onCreateView already see them.
            fragment.title = _title;
            fragment.isCamera = _isCamera;
            // commitAllowingStateLoss lets the swap go through even after the activity has saved
            // its state.
            mgr.beginTransaction().replace(R.id.fl_container, fragment, TAG).commitAllowingStateLoss();
        }
        return fragment;
    }

    public static boolean isViewVisible()
    {
        FragmentManager mgr = MainActivity.act.getSupportFragmentManager();
        Fragment fragment = (FileFragment) mgr.findFragmentByTag(TAG);
        return fragment!=null && fragment.isVisible();
    }

    /**
     * Returns true, meaning the key was consumed, whenever an instance exists. Leaving select mode
     * takes priority. Otherwise, with two or more entries in the path list and downloads ready, it
     * goes back one folder; with a single entry it switches to the live view.
     */
    public static boolean backKeyDown(Activity activity)
    {
        FragmentManager mgr = MainActivity.act.getSupportFragmentManager();
        FileFragment fragment = (FileFragment) mgr.findFragmentByTag(TAG);
        if(fragment == null)
        {
            return false;
        }
        else if (fragment.isSelected())
        {
            fragment.setSelected(false);
            return true;
        }
        else
        {
            if(fragment.fileManager.getPathList().size()>1 && CameraStatus.isDownloadReady(false))
            {
                fragment.fileManager.loadPreviousFolder(activity);
            }
            else
            {
                LiveFragment.startFragment(false);
            }
            return true;
        }
    }

    public static boolean isCameraMode()
    {
        FragmentManager mgr = MainActivity.act.getSupportFragmentManager();
        FileFragment fragment = (FileFragment) mgr.findFragmentByTag(TAG);
        return fragment!=null && fragment.isCamera;
    }

    /**
     * Returns false only when no instance exists; an unchanged mode is a no-op that still returns
     * true.
     */
    public static boolean changeListMode(int mode)
    {
        FragmentManager mgr = MainActivity.act.getSupportFragmentManager();
        FileFragment fragment = (FileFragment) mgr.findFragmentByTag(TAG);
        if(fragment == null)
        {
            return false;
        }
        else
        {
            if(fragment.viewMode!=mode)
            {
                fragment.viewMode = mode;
                // commit() writes synchronously, and onCreate reads the same key, so a later
                // instance starts in this mode.
                MyApplication.getSharedPreferences().edit().putInt("fileMode",mode).commit();
                FragmentTransaction ft = MainActivity.act.getSupportFragmentManager().beginTransaction();
                // FragmentPagerAdapter reattaches a fragment it finds under its own tag for the
                // same item id. Position 0 keeps id 0, so without this removal the old page would
                // come back instead of the new one.
                for (FileListFragment f : fragment.fragmentList)
                {
                    ft.remove(f);
                }
                ft.commitAllowingStateLoss();
                fragment.fragmentList.clear();
                FileListFragment f = FileListFragment.newInstance(0, fragment.isCamera, 0, mode);
                // The new page is a fresh instance, so the callback has to be attached again or
                // select counts would stop reaching the control bar.
                f.setCallback(fragment.mCallback);
                fragment.fragmentList.add(f);
                // getItemPosition returns POSITION_NONE, so the pager drops its old page and calls
                // getItem again for the new one.
                fragment.fragmentPagerAdapter.notifyDataSetChanged();
                fragment.tl.setShow(true,true);
                ImageView imageView = fragment.fnActionBar.getRight3Image();
                if (mode == 0)
                {
                    imageView.setImageResource(R.drawable.gridview);
                }
                else if(mode == 1)
                {
                    imageView.setImageResource(R.drawable.listview);
                }
            }
            return true;
        }
    }

    public static void setTabShow(boolean isShow,boolean animate)
    {
        FragmentManager mgr = MainActivity.act.getSupportFragmentManager();
        FileFragment fragment = (FileFragment) mgr.findFragmentByTag(TAG);
        if(fragment != null)
        {
            fragment.tl.setShow(isShow, animate);
        }
    }

    public static int getTabHeight()
    {
        FragmentManager mgr = MainActivity.act.getSupportFragmentManager();
        FileFragment fragment = (FileFragment) mgr.findFragmentByTag(TAG);
        return (fragment != null) ? fragment.tl.getLayoutParams().height : 0;
    }

    public static int getPosition()
    {
        FragmentManager mgr = MainActivity.act.getSupportFragmentManager();
        FileFragment fragment = (FileFragment) mgr.findFragmentByTag(TAG);
        // -1 signals that no instance exists.
        return (fragment != null) ? fragment.fragmentPosition : -1;
    }

    public static void setSelectMode(boolean isSelect)
    {
        FragmentManager mgr = MainActivity.act.getSupportFragmentManager();
        FileFragment fragment = (FileFragment) mgr.findFragmentByTag(TAG);
        if(fragment != null)
        {
            fragment.setSelected(isSelect);
        }
    }

    public static boolean isSelectMode()
    {
        FragmentManager mgr = MainActivity.act.getSupportFragmentManager();
        FileFragment fragment = (FileFragment) mgr.findFragmentByTag(TAG);
        return (fragment != null) && fragment.isSelected();
    }

    /**
     * Safe to call from any thread; the update runs on the main thread through runOnUiThread. It
     * repeats the visibility rules of setSelected without touching the pager or the control bar.
     */
    public static void refreshActionbar()
    {
        final FragmentManager mgr = MainActivity.act.getSupportFragmentManager();
        final FileFragment fragment = (FileFragment) mgr.findFragmentByTag(TAG);
        if(fragment != null)
        {
            fragment.runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    if(fragment.isSelected)
                    {
                        fragment.fnActionBar.getRight1Image().setVisibility(View.GONE);
                        fragment.fnActionBar.getRight2Image().setVisibility(View.GONE);
                        fragment.fnActionBar.getRight3Image().setVisibility(View.GONE);
                    }
                    else
                    {
                        if(fragment.isCamera)
                        {
                            // The switch button appears only when the other storage is reachable:
                            // the phone folder existing in camera mode, or a connected camera with
                            // a known root path otherwise.
                            fragment.fnActionBar.getRight1Image().setVisibility(new File(MyApplication.FOLDER_PHONE_PATH).exists() ? View.VISIBLE : View.GONE);
                        }
                        else
                        {
                            fragment.fnActionBar.getRight1Image().setVisibility((CameraStatus.isConnected(false) && CameraInfo.ROOT_PATH!=null) ? View.VISIBLE : View.GONE);
                        }
                        fragment.fnActionBar.getRight2Image().setVisibility(View.VISIBLE);
                        fragment.fnActionBar.getRight3Image().setVisibility(View.VISIBLE);
                    }
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        fnActionBar = FNActionBar.getInstance();
        fileManager = FileManager.getInstance();
        // Created on the thread running onCreate, so runOnUiThread posts to that thread's looper.
        // runOnUiThread relies on it being set.
        mHandler = new Handler();
        if(isCamera)
        {
            // In camera mode no folder is loaded here until a root path is known.
            if (CameraInfo.ROOT_PATH != null)
            {
                fileManager.loadFolder(activity, CameraInfo.ROOT_PATH, isCamera, true);
            }
        }
        else
        {
            fileManager.loadFolder(activity, MyApplication.FOLDER_PHONE_PATH, isCamera, true);
        }
        // Defaults to 0 when no mode has been saved.
        viewMode = MyApplication.getSharedPreferences().getInt("fileMode",0);
        fragmentList = new ArrayList<>();
        FileListFragment f = FileListFragment.newInstance(0, isCamera, 0, viewMode);
        f.setCallback(mCallback);
        fragmentList.add(f);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        fnActionBar.setCoverMode(false);
        fnActionBar.show();

        layoutUtil = new LayoutUtil(activity, MyApplication.LAYOUT_WIDTH, MyApplication.LAYOUT_HEIGHT, 0);

        View rootView = inflater.inflate(R.layout.fragment_file, container, false);
        layoutUtil.fitAllView(rootView);

        rlCtrl = (RelativeLayout) rootView.findViewById(R.id.rl_ctrl);
        vp = (FNViewPager) rootView.findViewById(R.id.vp);
        tl = (FNTabLayout) rootView.findViewById(R.id.tb);
        tl.getBackgroundLayout().setBackgroundResource(R.color.tab_bg);
        // One tab, matching the single page in fragmentList.
        tl.setTabCount(1);
        tl.getTabBackgroundImage().setBackgroundResource(R.color.tab_bg_selected);
        vp.setAdapter(fragmentPagerAdapter);
        vp.setOnPageChangeListener(onPageChangeListener);

        img1 = (ImageView) rootView.findViewById(R.id.img1);
        img2 = (ImageView) rootView.findViewById(R.id.img2);
        img3 = (ImageView) rootView.findViewById(R.id.img3);

        fnActionBar.setTitle(title, fileManager.getCurrentPath());

        // Right1 switches storage. In camera mode it opens the phone folder; otherwise it opens
        // the camera folder.
        ImageView imageView = fnActionBar.getRight1Image();
        if(isCamera)
        {
            imageView.setImageResource(R.drawable.folder_local);
            imageView.setVisibility(new File(MyApplication.FOLDER_PHONE_PATH).exists() ? View.VISIBLE : View.GONE);
        }
        else
        {
            imageView.setImageResource(R.drawable.folder_camera);
            imageView.setVisibility((CameraStatus.isConnected(false) && CameraInfo.ROOT_PATH!=null) ? View.VISIBLE : View.GONE);
        }
        imageView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (isCamera)
                {
                    if (new File(MyApplication.FOLDER_PHONE_PATH).exists())
                    {
                        // forceNew is true, so a new FileFragment replaces this one rather than
                        // reusing it by TAG.
                        FileFragment.startFragment(true,activity.getString(R.string.title_phone_folder),false);
                    }
                    else
                    {
                        showToast(activity.getString(R.string.msg_no_files));
                    }
                }
                else
                {
                    if (CameraStatus.isConnected(false) && CameraInfo.ROOT_PATH!=null)
                    {
                        // A Novatek camera must pass canSwitch, and others must pass
                        // isSettingReady; an AMBA camera must also pass isDownloadReady. A failed
                        // check leaves the screen unchanged, and no toast is shown here.
                        if(CameraStatus.isNovatek() ? CameraStatus.canSwitch(true) : CameraStatus.isSettingReady(true))
                        {
                            if (!CameraStatus.isAMBA() || CameraStatus.isDownloadReady(true))
                            {
                                FileFragment.startFragment(true,activity.getString(R.string.title_camera_folder),true);
                            }
                        }
                    }
                    else
                    {
                        showToast(activity.getString(R.string.msg_no_files));
                    }
                }
            }
        });

        imageView = fnActionBar.getRight2Image();
        imageView.setImageResource(R.drawable.select_mode);
        imageView.setVisibility(View.VISIBLE);
        imageView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(!isSelected())
                {
                    setSelected(true);
                }
                else
                {
                    setSelected(false);
                }
            }
        });

        // Right3 toggles between modes 0 and 1 through changeListMode; any other stored value
        // leaves the click doing nothing.
        imageView = fnActionBar.getRight3Image();
        if (viewMode == 0)
        {
            imageView.setImageResource(R.drawable.gridview);
        }
        else if(viewMode == 1)
        {
            imageView.setImageResource(R.drawable.listview);
        }
        imageView.setVisibility(View.VISIBLE);
        imageView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (viewMode == 0)
                {
                    changeListMode(1);
                }
                else if(viewMode == 1)
                {
                    changeListMode(0);
                }
            }
        });

        // In camera mode img1 downloads the selection after a confirmation dialog, whose download
        // action sits on the negative button. Otherwise it shares the selection at once. Both
        // paths leave select mode afterwards.
        img1.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(isCamera)
                {
                    new FNDialog(activity)
                            .setMessage(activity.getString(R.string.msg_file_download))
                            .setPositiveButton(activity.getString(R.string.btn_cancel), null, true)
                            .setNegativeButton(activity.getString(R.string.btn_download), new FNDialog.OnClickListener()
                            {
                                @Override
                                public void onClick(FNDialog dialog, int which)
                                {
                                    fileManager.downloadFiles(fragmentList.get(fragmentPosition).getSelectedList(false));
                                    setSelected(false);
                                }
                            }, true)
                            .show();
                }
                else
                {
                    fileManager.shareFiles(activity,fragmentList.get(fragmentPosition).getSelectedList(false));
                    setSelected(false);
                }
            }
        });
        img2.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Selects everything while some items are unselected and clears otherwise. For
                // example, 3 of 5 selected selects all, while 5 of 5 clears. This matches the icon
                // chosen in mCallback.
                if(selectCount < selectCountAll )
                {
                    fragmentList.get(fragmentPosition).setSelected(true);
                }
                else
                {
                    fragmentList.get(fragmentPosition).setSelected(false);
                }
            }
        });
        img3.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Deletion happens only after the dialog's delete button is pressed, and select
                // mode ends afterwards.
                new FNDialog(activity)
                        .setMessage(activity.getString(R.string.msg_file_delete))
                        .setPositiveButton(activity.getString(R.string.btn_cancel),null,true)
                        .setNegativeButton(activity.getString(R.string.btn_delete), new FNDialog.OnClickListener()
                        {
                            @Override
                            public void onClick(FNDialog dialog, int which)
                            {
                                fileManager.deleteFiles(activity,fragmentList.get(fragmentPosition).getSelectedList(false));
                                setSelected(false);
                            }
                        }, true)
                        .show();
            }
        });

        // Registered on each view creation and removed in onDestroyView. The pair must stay
        // balanced because FileManager is a shared instance that outlives this fragment.
        fileManager.addFileStatusChangeListener(onFileStatusChangeListener);

        return rootView;
    }

    /**
     * Built on the activity's fragment manager, not a child manager. The pages therefore live in
     * the activity's manager, which is why changeListMode and onDestroyView remove them by hand.
     */
    private FragmentPagerAdapter fragmentPagerAdapter = new FragmentPagerAdapter(MainActivity.act.getSupportFragmentManager())
    {
        @Override
        public Fragment getItem(int position)
        {
            return fragmentList.get(position);
        }

        @Override
        public int getCount()
        {
            return fragmentList.size();
        }

        // changeListMode depends on this to replace the page after clearing fragmentList.
        @Override
        public int getItemPosition(Object object)
        {
            //notifyDataSetChanged 時，一律重新遊覽
            return POSITION_NONE;
        }
    };

    private ViewPager.OnPageChangeListener onPageChangeListener = new ViewPager.OnPageChangeListener()
    {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

        // Keeps fragmentPosition in sync and re-shows the tab strip. Thumbnails load only when the
        // selected page is already visible.
        @Override
        public void onPageSelected(int position)
        {
            fragmentPosition = position;
            tl.selectTab(position, true);
            tl.setShow(true, true);
            if(fragmentList.get(position).isVisible())
            {
                fragmentList.get(position).loadThumbnail();
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {}
    };

    /**
     * The list page reports the total and selected counts. For example, 2 of 7 selected replaces
     * the title with "(2/7)" and no path. img1 and img3 become INVISIBLE, so they keep their
     * space, when nothing is selected. img2 shows select_all while fewer than all are selected.
     */
    private FileListFragment.Callback mCallback = new FileListFragment.Callback()
    {
        @Override
        public void onSelectedSizeChanged(int sumSize, int selectedSize)
        {
            selectCountAll = sumSize;
            selectCount = selectedSize;
            fnActionBar.setTitle("(" + selectedSize + "/" + sumSize + ")",null);
            if(isCamera)
            {
                img1.setImageResource(R.drawable.download);
            }
            else
            {
                img1.setImageResource(R.drawable.share);
            }
            img1.setVisibility((selectedSize==0) ? View.INVISIBLE : View.VISIBLE);
            img2.setImageResource((selectedSize<sumSize) ? R.drawable.select_all : R.drawable.select_cancel);
            img3.setImageResource(R.drawable.delete);
            img3.setVisibility((selectedSize==0) ? View.INVISIBLE : View.VISIBLE);
        }
    };

    /**
     * Needs onCreateView to have run, since it touches vp, tl and rlCtrl. Entering select mode
     * hides the action bar buttons, locks paging and tabs, and shows the control bar. Both
     * branches clear the page's selection, so each mode starts with nothing selected.
     */
    final void setSelected(boolean isselected)
    {
        isSelected = isselected;
        if (isselected)
        {
            fnActionBar.getRight1Image().setVisibility(View.GONE);
            fnActionBar.getRight2Image().setVisibility(View.GONE);
            fnActionBar.getRight3Image().setVisibility(View.GONE);
            vp.setCanSelect(false);
            tl.setEnabled(false);
            rlCtrl.setVisibility(View.VISIBLE);
            fragmentList.get(fragmentPosition).setSelected(false);
        }
        else
        {
            if(isCamera)
            {
                fnActionBar.getRight1Image().setVisibility(new File(MyApplication.FOLDER_PHONE_PATH).exists() ? View.VISIBLE : View.GONE);
            }
            else
            {
                fnActionBar.getRight1Image().setVisibility((CameraStatus.isConnected(false) && CameraInfo.ROOT_PATH!=null) ? View.VISIBLE : View.GONE);
            }
            fnActionBar.getRight2Image().setVisibility(View.VISIBLE);
            fnActionBar.getRight3Image().setVisibility(View.VISIBLE);
            vp.setCanSelect(true);
            tl.setEnabled(true);
            rlCtrl.setVisibility(View.GONE);
            fragmentList.get(fragmentPosition).setSelected(false);

            // Restores the folder title and path that mCallback replaced with the selection count.
            fnActionBar.setTitle(title, fileManager.getCurrentPath());
        }
    }

    final boolean isSelected()
    {
        return isSelected;
    }

    private OnFileStatusChangeListener onFileStatusChangeListener = new OnFileStatusChangeListener()
    {
        @Override
        public void onFolderLoaded(boolean isSuccess, String title, ArrayList<FileInfo> list)
        {
            // Combines this fragment's title with the name reported for the loaded folder;
            // isSuccess and the list are ignored.
            fnActionBar.setTitle(FileFragment.this.title, title);
        }

        @Override
        public void onFileListChange(ArrayList<FileInfo> list) {}
    };

    @Override
    public void onResume()
    {
        super.onResume();
        // Closes the side menu whenever this screen comes back to the foreground.
        SideMenuFragment.setSideMenuClose();
    }

    @Override
    public void onPause()
    {
        // Stops thumbnail loading for the current page so it does not continue while the fragment
        // is paused.
        fragmentList.get(fragmentPosition).stopLoadThumbnail();
        super.onPause();
    }

    @Override
    public void onDestroyView()
    {
        fileManager.removeFileStatusChangeListener(onFileStatusChangeListener);
        // When the activity is finishing, its fragments are torn down with it. Otherwise the pages
        // must be removed, or they would remain in the activity's manager after this view is gone.
        if (!activity.isFinishing())
        {
            FragmentTransaction ft = MainActivity.act.getSupportFragmentManager().beginTransaction();
            for (FileListFragment f : fragmentList)
            {
                ft.remove(f);
            }
            ft.commitAllowingStateLoss();
        }
        super.onDestroyView();
    }

    /**
     * May be called from any thread. isAdded is checked when the runnable actually runs, because a
     * posted toast can run after the fragment has been detached.
     */
    final void showToast(final String msg)
    {
        runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                if(isAdded())
                {
                    FNToast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void runOnUiThread(Runnable r)
    {
        // On the main thread the runnable runs synchronously, so callers see its effect
        // immediately; from other threads it is posted to mHandler.
        if(Looper.getMainLooper() != Looper.myLooper())
        {
            mHandler.post(r);
        }
        else
        {
            r.run();
        }
    }
}
