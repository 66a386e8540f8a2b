/*
 * Builds and indexes the pages of the inspection flow. initPages turns a fixed list of body-part
 * pairs into sources through the factory, then puts the intro flow first and one configured
 * inspector per source after it, all of them for PRECISE and only the first for other modes. The
 * getters read these lists by index, so initPages must run first; before it, getCount is 0 and
 * every index returns null.
 */
package com.telrorio.bca.inspection;

import android.support.v4.app.Fragment;

import com.google.common.collect.Lists;
import com.telrorio.bca.connectivity.module.BcaBleModule;
import com.telrorio.bca.ui.contract.MeasureContract;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

public class InspectorPager {
    InspectorFactory factory;
    MeasureContract.MeasureView feedback;
    BcaBleModule connectivityModule;

   MeasureContract.MeasureType mode;

    private List<Inspector> pages = new ArrayList<>();
    private List<InspectionSource> sources = new ArrayList<>();

    public void initPages(MeasureContract.MeasureType mode) {
        this.mode = mode;

        // Fixed order of pairs; through createSource they give SimpleTestStep1, then
        // AdvancedTestStep2, 3, 4 and 5.
        List<EnumSet<InspectorFactory.BodyPart>> leads = new ArrayList<>();
        leads.add(EnumSet.of(InspectorFactory.BodyPart.LEFT_HAND, InspectorFactory.BodyPart.RIGHT_HAND));
        leads.add(EnumSet.of(InspectorFactory.BodyPart.RIGHT_HAND, InspectorFactory.BodyPart.RIGHT_KNEE));
        leads.add(EnumSet.of(InspectorFactory.BodyPart.RIGHT_HAND, InspectorFactory.BodyPart.LEFT_KNEE));
        leads.add(EnumSet.of(InspectorFactory.BodyPart.LEFT_HAND, InspectorFactory.BodyPart.LEFT_KNEE));
        leads.add(EnumSet.of(InspectorFactory.BodyPart.LEFT_HAND, InspectorFactory.BodyPart.RIGHT_KNEE));

        sources = new ArrayList<>();
        for (EnumSet<InspectorFactory.BodyPart> lead : leads) {
            InspectionSource source = factory.createSource(lead);
            sources.add(source);
        }

        pages = new ArrayList<>();
        // Index 0 is the intro flow and index 1 the first source's inspector; PRECISE adds the
        // other four, giving six pages, while other modes have two.
        BluetoothInspectionFlow intro = factory.getIntroPage();
        pages.add(intro);
        pages.add(factory.createInspector(this.mode, sources.get(0)));
        if (mode == MeasureContract.MeasureType.PRECISE) {
            for (int i = 1; i < sources.size(); i++) {
                pages.add(factory.createInspector(this.mode, sources.get(i)));
            }
        }
    }

    /**
     * Lists.transform gives a view that reads the list on each access; a later initPages assigns a
     * new list, which an earlier view does not follow.
     */
    public List<String> getSourceNames() {
        return Lists.transform(sources, InspectionSource::getName);
    }

    public int getCount() {
        return pages.size();
    }

    public Fragment getFragment(int index) {
        // A high index gives null; a negative one throws from ArrayList.get.
        if (index >= pages.size()) return null;

        Inspector page = getInspector(index);
        return page.getFragment();
    }

    public Inspector getInspector(int index) {
        if (index >= pages.size()) return null;
        return pages.get(index);
    }

}
