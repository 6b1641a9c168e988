/*
 * Holds the home feed as Gson maps it from JSON (messages, children, paging numbers and payment
 * details) and derives filtered message lists from it. Most queries pick messages by type or
 * subtype through getTilesFromTypes or getTilesFromSubtypes, then narrow them through filter with
 * an ItemFilter, usually by child id. Each message query walks the messages field in stored order
 * and builds a new list, so results keep feed order. They all assume messages is not null.
 */
package com.bralemex.compassionuk.home.model.hometilemodel;

import android.util.Log;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

import util.ItemFilter;

public class HomeResponse {

    /**
     * messages starts null and stays null if the Messages key is missing, so every message query
     * would then throw; children starts as an empty list that Gson replaces only when the Children
     * key is present.
     */
    @Expose
    @SerializedName("Messages")
    private List<Message> messages = null;
    @Expose
    @SerializedName("Children")
    private List<Children> children = new ArrayList<>();
    /**
     * Size, Start and Limit are stored as received; no query here uses them to page the messages.
     */
    @Expose
    @SerializedName("Size")
    private Integer size;
    @Expose
    @SerializedName("Start")
    private Integer start;
    @Expose
    @SerializedName("Limit")
    private Integer limit;
    @Expose
    @SerializedName("SupporterId")
    private Integer supporterId;
    @Expose
    @SerializedName("SupporterGroupId")
    private Integer supporterGroupId;
    @Expose
    @SerializedName("ddFlag")
    private Boolean ddFlag;
    @Expose
    @SerializedName("SponsorshipAmounts")
    private List<Integer> sponsorshipAmounts;
    @Expose
    @SerializedName("UnpaidAmounts")
    private List<Integer> unpaidAmounts;
    @Expose
    @SerializedName("SponsorshipTypes")
    private List<String> sponsorshipTypes ;
    @Expose
    @SerializedName("UnpaidChildren")
    private List<Children> unpaidChildren;
    @Expose
    @SerializedName("_Links")
    private Links links;

    /**
     * @return The messages
     */
    public List<Message> getMessages() {
        return messages;
    }

    /**
     * @param messages The Messages
     */
    public void setMessages(List<Message> messages) {
        this.messages = messages;
    }

    /**
     * @return The children
     */
    public List<Children> getChildren() {
        return children;
    }

    /**
     * @param children The Children
     */
    public void setChildren(List<Children> children) {
        this.children = children;
    }

    /**
     * @return The size
     */
    public Integer getSize() {
        return size;
    }

    /**
     * @param size The Size
     */
    public void setSize(Integer size) {
        this.size = size;
    }

    /**
     * @return The start
     */
    public Integer getStart() {
        return start;
    }

    /**
     * @param start The Start
     */
    public void setStart(Integer start) {
        this.start = start;
    }

    /**
     * @return The limit
     */
    public Integer getLimit() {
        return limit;
    }

    /**
     * @param limit The Limit
     */
    public void setLimit(Integer limit) {
        this.limit = limit;
    }

    /**
     * @return The supporterId
     */
    public Integer getSupporterId() {
        return supporterId;
    }

    /**
     * @param supporterId The SupporterId
     */
    public void setSupporterId(Integer supporterId) {
        this.supporterId = supporterId;
    }

    /**
     * @return The supporterGroupId
     */
    public Integer getSupporterGroupId() {
        return supporterGroupId;
    }

    /**
     * @param supporterGroupId The SupporterGroupId
     */
    public void setSupporterGroupId(Integer supporterGroupId) {
        this.supporterGroupId = supporterGroupId;
    }

    /**
     * @return The ddFlag
     */
    public Boolean getDdFlag() {
        return ddFlag;
    }

    /**
     * @param ddFlag The ddFlag
     */
    public void setDdFlag(Boolean ddFlag) {
        this.ddFlag = ddFlag;
    }

    /**
     * @return The sponsorshipAmounts
     */
    public List<Integer> getSponsorshipAmounts() {
        return sponsorshipAmounts;
    }

    /**
     * @return The unpaidAmounts
     */
    public List<Integer> getUnpaidAmounts() {
        return unpaidAmounts;
    }

    /**
     * @param unpaidAmounts The unpaid amounts
     */
    public void setUnpaidAmounts(List<Integer> unpaidAmounts) {
        this.unpaidAmounts = unpaidAmounts;
    }

    /**
     * @return The sponsorshipTypes
     */
    public List<String> getSponsorshipTypes() {
        return sponsorshipTypes;
    }

    /**
     * @param sponsorshipTypes The sponsorshipTypes
     */
    public void setSponsorshipTypes(List<String> sponsorshipTypes) {
        this.sponsorshipTypes = sponsorshipTypes;
    }

    /**
     * @return The unpaidChildren
     */
    public List<Children> getUnpaidChildren() {
        return unpaidChildren;
    }

    /**
     * @param unpaidChildren The unpaid children
     */
    public void setUnpaidChildren(List<Children> unpaidChildren) {
        this.unpaidChildren = unpaidChildren;
    }

    /**
     * @return The links
     */
    public Links getLinks() {
        return links;
    }

    /**
     * @param links The _links
     */
    public void setLinks(Links links) {
        this.links = links;
    }

    /**
     * Linear search returning the first child whose ChildNeedKey matches ignoring case, or null
     * when none does; a child with a null need key throws before any later match is reached.
     */
    public Children getChildByNeedKey(String id){
        for (int i =0; i<getChildren().size(); i++){
            if (getChildren().get(i).getChildNeedKey().equalsIgnoreCase(id)){
                return getChildren().get(i);
            }
        }
        return null;
    }

    /**
     * Keeps messages of type Letter except those with subtype LE_T3, comparing both ignoring case;
     * a null type throws, and so does a null subtype on a Letter message.
     */
    public List<Message> getChildMyLetter(){
        List<Message> tiles = new ArrayList<>();
        for (int i =0; i<getMessages().size(); i++){
            if (getMessages().get(i).getType().equalsIgnoreCase("Letter")
                    && !getMessages().get(i).getSubType().equalsIgnoreCase("LE_T3")){
              tiles.add(getMessages().get(i));
            }
        }
        return tiles;
    }

    /**
     * Narrows getChildMessage to one child; the comparison unboxes the child's Integer id, so a
     * child with a null id throws.
     */
    public List<Message> getSingleChildMessage(final int id){
        return filter(getChildMessage(), new ItemFilter<Message>() {
            @Override
            public boolean accept(Message message) {
                return message.getChild() != null && (message.getChild().getId() == id);
            }
        });
    }

    /**
     * Copies messages in order but stops at the first message whose subtype is PR1, PR2, PR_T1 or
     * PR_T2 and equals the previous message's subtype while that previous message had type Prayer;
     * the stopping message and all after it are left out.
     */
    public List<Message> gethomeTile(){
        List<Message> tiles = new ArrayList<>();
        String subType="";
        // pr1 is cleared after any message whose type is not Prayer; together with subType, which
        // holds the previous message's subtype, it lets a repeated prayer subtype stop the loop
        // only when the earlier message of the pair was itself a Prayer message.
        boolean pr1= false;
        for (int i =0; i<getMessages().size(); i++){

            if (getMessages().get(i).getSubType().equalsIgnoreCase("PR1")){
                // Example: subtypes ST_T1, PR1, PR1, LE1 with both PR1 messages of type Prayer
                // give ST_T1 and PR1 only; if the first PR1 had type Story, pr1 would be cleared
                // after it and all four would be kept.
                if (pr1&&subType.equalsIgnoreCase("PR1")){
                    break;
                }else {
                    pr1 = true;
                }
            }

            if (getMessages().get(i).getSubType().equalsIgnoreCase("PR2")){
                if (pr1&&subType.equalsIgnoreCase("PR2")){
                    break;
                }else {
                    pr1 = true;
                }
            }

            if (getMessages().get(i).getSubType().equalsIgnoreCase("PR_T1")){
                if (pr1&&subType.equalsIgnoreCase("PR_T1")){
                    break;
                }else {
                    pr1 = true;
                }
            }


            if (getMessages().get(i).getSubType().equalsIgnoreCase("PR_T2")){
                if (pr1&&subType.equalsIgnoreCase("PR_T2")){
                    break;
                }else {
                    pr1 = true;
                }
            }

            if (!getMessages().get(i).getType().equalsIgnoreCase("Prayer")){
                pr1 = false;
            }


            subType = getMessages().get(i).getSubType();
            tiles.add(getMessages().get(i));

        }
        // Logs the resulting count at error level under the tag messageList on every call.
        Log.e("messageList",tiles.size()+"");

        return tiles;
    }

    public List<Message> getChildGift(final int id){

       return filter(getTilesFromTypes("Giving"), new ItemFilter<Message>() {
            @Override
            public boolean accept(Message message) {
                return message.getChild() != null && (message.getChild().getId() == id);
            }
        });
    }

    /**
     * Returns every ST_T1, ST_T2 and PR2 message regardless of child.
     */
    public List<Message> getSingleStory(){

        return getTilesFromSubtypes("ST_T1", "ST_T2",  "PR2");
    }

    /**
     * Gathers images from all messages of the given child, skipping any image whose URL was
     * already taken, so the first occurrence wins and order follows the feed; two messages sharing
     * one image URL yield a single entry. Messages with a null or empty image list add nothing.
     */
    public List<Image> getchildImages(final  int id){
        List<String> imageUrl = new ArrayList<>();
        List<Image> tiles = new ArrayList<>();

        for (int i =0; i<getMessages().size(); i++){
            if (getMessages().get(i).getChild() != null &&
                    (getMessages().get(i).getChild().getId() == id )){
                if (getMessages().get(i).getImages() !=null && !getMessages().get(i).getImages().isEmpty()){
                    for (int j=0; j<getMessages().get(i).getImages().size(); j++){
                        if (!imageUrl.contains(getMessages().get(i).getImages().get(j).getUrl())){
                            tiles.add(getMessages().get(i).getImages().get(j));
                            imageUrl.add(getMessages().get(i).getImages().get(j).getUrl());
                        }

                    }
                }

            }
        }

        return tiles;
    }

    /**
     * Same subtypes as getSingleStory, narrowed to messages whose blog title equals the given
     * title ignoring case; a blog with a null title throws.
     */
    public List<Message> getBlogStory(final String title){
        return filter(getTilesFromSubtypes("ST_T1", "ST_T2",  "PR2") , new ItemFilter<Message>() {
            @Override
            public boolean accept(Message message) {
                return message.getBlog() !=null && (message.getBlog().getTitle().equalsIgnoreCase(title));
            }
        });
    }
    /**
     * Returns Story and Prayer messages except those whose blog URL equals the given url ignoring
     * case; messages without a blog are always kept, so passing one post's URL returns every other
     * Story or Prayer message.
     */
    public List<Message> getStory(final String url){
        return filter(getTilesFromTypes("Story", "Prayer"), new ItemFilter<Message>(){
            @Override
            public boolean accept(Message message) {
                return message.getBlog() ==null || !(message.getBlog().getUrl().equalsIgnoreCase(url));
            }

        } );
    }

    /**
     * getTime and getWeather share subtype CO4, so one CO4 message of the child appears in both
     * results.
     */
    public List<Message> getTime(final int id){
        return filter(getTilesFromSubtypes("CO3", "CO4"), new ItemFilter<Message>() {
            @Override
            public boolean accept(Message message) {
                return message.getChild() != null && (message.getChild().getId() == id);
            }
        });
    }

    public List<Message> getWeather(final int id){
        return filter(getTilesFromSubtypes("CO2", "CO4"),new ItemFilter<Message>() {
            @Override
            public boolean accept(Message message) {
                return message.getChild() != null && (message.getChild().getId() == id);
            }
        });
    }



    public List<Message> getCompassionText(){
        return getTilesFromSubtypes("GI5");

    }

    public List<Message> getCommunity(final int id){
        return filter(getTilesFromSubtypes("CO2", "CO3", "CO4"), new ItemFilter<Message>() {
            @Override
            public boolean accept(Message message) {
                return message.getChild() != null && (message.getChild().getId() == id);
            }
        });
    }

    /**
     * Collects every message whose subtype is one of these fifteen names in a single pass, keeping
     * feed order; each message is added at most once.
     */
    public List<Message> getChildMessage(){
        return getTilesFromSubtypes( "CH2", "CH3", "CH-T1",
                "CH_T2", "LE1", "LE_T1",
                "LE_T2", "LE_T3", "CO1",
                "CO2", "CO3", "CO4", "GI3", "GI5", "PR1");
    }

    public List<Message> getChildPrayerList(final int id){
        return  filter(getTilesFromTypes("Prayer"), new ItemFilter<Message>() {
            @Override
            public boolean accept(Message message) {
                return message.getChild() != null && (message.getChild().getId() == id);
            }
        });
    }

    /**
     * Returns the first LE1 or LE_T2 message in feed order for the given child, or null when there
     * is none.
     */
    public Message getChildLastLetter(final int id){
        List<Message> tiles = getTilesFromSubtypes("LE1", "LE_T2");
        for (int i =0; i<tiles.size(); i++){
            if (tiles.get(i).getChild() != null && tiles.get(i).getChild().getId() == id){
                return tiles.get(i);
            }
        }
        return null;
    }

    public List<Message> getChildLetter(){
        return getTilesFromSubtypes("LE1", "LE_T1", "LE_T2");

    }

    public List<Message> getPrayerPoint(){
        return getTilesFromTypes("Prayer");
    }

    /**
     * Case-insensitive membership test; a null b returns false because equalsIgnoreCase(null) is
     * false, so the two tile helpers skip messages with a null type or subtype rather than
     * throwing.
     */
    private boolean contains(String[] a, String b) {
        for(String x : a) {
            if(x.equalsIgnoreCase(b)) return true;
        }
        return false;
    }

    /**
     * Builds a new list of the accepted messages in input order; the input list is not modified.
     */
    private List<Message> filter(List<Message> list, ItemFilter<Message> filter){
        List<Message> filtered_list = new ArrayList<Message>();
        for (Message i : list)
            if (filter.accept(i)) filtered_list.add(i);
        return filtered_list;
    }

    /**
     * Appends listB into listA in place and returns listA, so the caller's first list is changed;
     * when listA is null, listB itself is returned, not a copy.
     */
    private List<Message> concat(List<Message> listA, List<Message> listB){
        if (listA==null) return listB;

        listA.addAll(listB);
        return listA;
    }

    /**
     * Reads the messages field directly, so it throws when messages is null; each message is
     * tested once against all given types, so overlapping arguments never add it twice.
     */
    private List<Message> getTilesFromTypes(String... types){
        List<Message> tiles = new ArrayList<>();
        for (int i =0; i<messages.size(); i++){
            if (contains(types, messages.get(i).getType())){
                tiles.add(messages.get(i));

            }
        }
        return tiles;
    }

    private List<Message> getTilesFromSubtypes(String... subTypes){
        List<Message> tiles = new ArrayList<>();
        for (int i =0; i<messages.size(); i++){
            if (contains(subTypes, messages.get(i).getSubType())){
                tiles.add(messages.get(i));

            }
        }
        return tiles;
    }
}
