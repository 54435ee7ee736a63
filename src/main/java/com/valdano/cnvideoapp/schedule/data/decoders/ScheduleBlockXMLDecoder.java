/*
 * Parses schedule XML with an allshows root into a list of Airing objects, one per show element.
 * decode(String) wires a fresh decoder's element listener to the show child, then runs the SAX
 * parse. During the parse the listener appends to that decoder's list, so the list is empty when
 * handed back and is filled only once Xml.parse finishes.
 */
package com.valdano.cnvideoapp.schedule.data.decoders;

import android.sax.Element;
import android.sax.RootElement;
import android.sax.StartElementListener;
import android.util.Xml;

import com.jalsator.net.IStringDecoder;
import com.valdano.cnvideoapp.schedule.data.Airing;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.xml.sax.Attributes;

public class ScheduleBlockXMLDecoder implements IStringDecoder
{

    protected ArrayList<Airing> m_data;
    protected SimpleDateFormat m_dateDecoder;
    protected Element m_node;

    public ScheduleBlockXMLDecoder()
    {

        // kk is the 1-24 hour field, matching a 24-hour military time joined to an MM/dd/yyyy
        // date.
        m_dateDecoder = new SimpleDateFormat("MM/dd/yyyy kk:mm");

    }

    public ArrayList<Airing> decode(Element p_node)
    {

        m_data = new ArrayList<>();

        // The listener is attached once per node. Repeat calls with the same node only swap in a
        // new empty m_data, which the existing listener then fills.
        if (p_node != m_node)
        {

            m_node = p_node;

            p_node.setStartElementListener(new StartElementListener()
            {

                @Override
                public void start(Attributes attributes)
                {

                    final Airing airing = new Airing();

                    try
                    {

                        airing.startTime = m_dateDecoder.parse(attributes.getValue("", "date") + " " + attributes.getValue("", "military"));

                    } catch (Exception error)
                    {

                        // keep the default start time

                    }

                    airing.episodeID = attributes.getValue("", "episodeId");
                    airing.episodeTitle = attributes.getValue("", "episodeName");
                    airing.showID = attributes.getValue("", "showId");
                    airing.tvRating = attributes.getValue("", "rating");
                    airing.showTitle = attributes.getValue("", "title");

                    m_data.add(airing);

                }

            });

        }

        return m_data;

    }

    @Override
    public Object decode(String p_input)
    {

        try
        {

            final RootElement root = new RootElement("allshows");
            final ArrayList<Airing> data = new ScheduleBlockXMLDecoder().decode(root.getChild("show"));

            Xml.parse(p_input, root.getContentHandler());

            return data;

        } catch (Exception error)
        {

            // Parse errors are rethrown unchecked, keeping only the message.
            throw new RuntimeException(error.getMessage());

        }

    }

}
