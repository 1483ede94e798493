/*
 * Shows the services questionnaire in an ExpandableListView above a list of chosen services, and
 * keeps the two in step as answers are clicked. Both adapters are supplied from outside through
 * setServicesAdapter and setSelectedServicesAdapter, and they must be set before onCreateView
 * binds them to the views. A child click updates the chosen services, trims and extends the
 * question stack, and re-expands the groups. It then reports the chosen service ids to the hosting
 * activity, which must implement OnFragmentInteractionListener or attaching fails with a
 * ClassCastException.
 */
package de.obnebex.fragment.booking;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import de.obnebex.adapter.SelectedServicesAdapter;
import de.obnebex.adapter.booking.ServicesAdapter;
import de.obnebex.json.Question;
import de.obnebex.json.Service;
import de.obnebex.main.R;
import de.obnebex.session.Session;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragments which contains the services ExpandableListView
 */
//TODO change this to fragment list
public class ServicesFragment extends Fragment implements ExpandableListView.OnChildClickListener, ExpandableListView.OnGroupExpandListener {

    private OnFragmentInteractionListener mListener;
    private ExpandableListView expandableListView;
    private ListView selectedServicesListView;
    private ServicesAdapter servicesAdapter;
    private SelectedServicesAdapter selectedServicesAdapter;
    private List<Service> selectedServices;

    public static ServicesFragment newInstance() {
        ServicesFragment fragment = new ServicesFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public ServicesFragment() {}

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View view = inflater.inflate(R.layout.fragment_services_list_view, container, false);

            expandableListView = (ExpandableListView) view.findViewById(R.id.servicesListView);
            expandableListView.setAdapter(servicesAdapter);
            // Registering this fragment as the expand listener makes each expansion collapse the
            // groups before it.
            expandableListView.setOnGroupExpandListener(this);
            expandableListView.setOnChildClickListener(this);

        selectedServicesListView = (ListView) view.findViewById(R.id.selectedServices);
        selectedServicesListView.setAdapter(selectedServicesAdapter);


        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A failed cast is rethrown with a message naming the activity.
            mListener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that onChildClick, which checks it for null, skips the callback after detach.
        mListener = null;
    }

    public void setEmptyText(CharSequence emptyText) {
        // Needs onCreateView to have run first, since expandableListView is assigned there.
        View emptyView = expandableListView.getEmptyView();
        if (emptyView instanceof TextView) {
            ((TextView) emptyView).setText(emptyText);
        }
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // Choosing an answer adds its service if it has one and it is not selected yet, drops every
        // question after the answered one with the services of their answers, then pushes the
        // follow-up, so changing an earlier answer discards the later path.
        Integer serviceId = servicesAdapter.getQuestionsStack().get(groupPosition).getElements().get(childPosition).getImplicit();
        Integer nextQuestionId = servicesAdapter.getQuestionsStack().get(groupPosition).getElements().get(childPosition).getNextQuestion();
        List<Integer> discardedServiceIds = new ArrayList<>();
        // These ids are gathered before removeAllQuestionsAboveIndex, because the subList reads
        // the later questions from the live stack that the removal then deletes. Null questions
        // are skipped, and null implicit ids are collected too.
        for (Question question : servicesAdapter.getQuestionsStack().subList(groupPosition + 1, servicesAdapter.getGroupCount())) {
            for (int i = 0; question != null && i < question.getElements().size(); i++) {
                discardedServiceIds.add(question.getElements().get(i).getImplicit());
            }
        }
        boolean servicesDiscarded = false;
        // Walking from the end keeps the remaining indices valid while items are removed.
        for (int i = selectedServicesAdapter.getCount() - 1; i >= 0; i--) {
            if (discardedServiceIds.contains(selectedServicesAdapter.getItem(i).getId())) {
                selectedServicesAdapter.remove(selectedServicesAdapter.getItem(i));
                servicesDiscarded = true;
            }
        }
        // Discarding runs first, so if the clicked answer's service also belonged to a dropped
        // question, it is removed above and added back here.
        if (serviceId != null && !selectedServicesAdapter.getServicesIds().contains(serviceId)){
            selectedServicesAdapter.add(getServiceById(serviceId));
        }
        //deletes all questions with higher index than the selected question
        servicesAdapter.removeAllQuestionsAboveIndex(groupPosition);

        // Without a follow-up, the answered question stays last on the stack.
        if (nextQuestionId != null){
            servicesAdapter.addNextQuestion(nextQuestionId);
        }
        expandAllGroups();

        // The listener hears of the selection only when a service was chosen or discarded.
        if (serviceId != null || servicesDiscarded){
            if (mListener != null){
                mListener.onServicesSelected(selectedServicesAdapter.getServicesIds());
            }
        }

        // Returning false reports the click as not consumed.
        return false;
    }

    public void expandAllGroups(){
        for (int groupNo = 0; groupNo < servicesAdapter.getGroupCount(); groupNo++){
            // Because onGroupExpand collapses every earlier group, expanding in ascending order
            // ends with the last group being the one left open.
            expandableListView.expandGroup(groupNo, true);
        }

        // Moves the list to the newest question at the end of the stack.
        expandableListView.setSelectedGroup(servicesAdapter.getGroupCount()-1);
    }

    @Override
    public void onGroupExpand(int groupPosition) {
        // For example, expanding group 2 collapses groups 0 and 1, and later groups stay as they
        // are.
        for (int i = 0; i < groupPosition; i++){
            expandableListView.collapseGroup(i);
        }
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        public void onFragmentInteraction(Class<? extends Fragment> fragmentClass, String arg);
        public void onServicesSelected(final List<Integer> services);
    }

    public void setServicesAdapter(ServicesAdapter servicesAdapter) {
        this.servicesAdapter = servicesAdapter;
    }

    private Service getServiceById(final Integer serviceId){
        Service service = null;

        for (Service ser : Session.startDialogs.getServices()){
            // Compares int values, so two distinct Integer objects holding the same number still
            // match. The method returns null when no service matches.
            if (serviceId.intValue() == ser.getId().intValue()){
                service = ser;
                break;
            }
        }
        return service;
    }

    public ServicesAdapter getServicesAdapter() {
        return servicesAdapter;
    }

    public ArrayAdapter<Service> getSelectedServicesAdapter() {
        return selectedServicesAdapter;
    }

    public ExpandableListView getExpandableListView() {
        return expandableListView;
    }

    public ListView getSelectedServicesListView() {
        return selectedServicesListView;
    }

    public void setSelectedServicesAdapter(SelectedServicesAdapter selectedServicesAdapter) {
        this.selectedServicesAdapter = selectedServicesAdapter;
    }
}
