/*
 * Parses an allShowings XML listing of one show's airings into Airing objects, one per show
 * element. Airing dates carry no year, so each listener call adds the current or next year before
 * parsing the 12-hour time. Unlike the block decoder, this one reuses itself for each parse, so
 * m_data is replaced on every call.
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
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

import org.xml.sax.Attributes;

public class ShowAiringListXMLDecoder implements IStringDecoder
{

    protected ArrayList<Airing> m_data;
    protected SimpleDateFormat m_dateDecoder;
    protected Element m_node;

    public ShowAiringListXMLDecoder()
    {

        // Full month name, day, year, 12-hour time and am/pm marker. Month names are read in
        // English.
        m_dateDecoder = new SimpleDateFormat("MMMMM dd yyyy hh:mm a", Locale.ENGLISH);

    }

    public ArrayList<Airing> decode(Element p_node)
    {

        m_data = new ArrayList<>();

        if (p_node != m_node)
        {

            m_node = p_node;

            p_node.setStartElementListener(new StartElementListener()
            {

                @Override
                public void start(Attributes attributes)
                {

                    final Airing airing = new Airing();
                    final Calendar now = GregorianCalendar.getInstance();

                    try
                    {

                        // Example: parsing in March of year Y, a date of "January 05" becomes
                        // "January 05 Y+1" before " 07:30 PM" is appended, while any other month
                        // gets year Y.
                        String date = attributes.getValue("", "date") + " ";

                        // a January airing seen after January belongs to next year
                        date += ((now.get(Calendar.MONTH) > 0) && date.toLowerCase().contains("january")) ? now.get(Calendar.YEAR) + 1 : now.get(Calendar.YEAR);
                        date += " " + attributes.getValue("", "time");

                        // On a parse failure, startTime keeps the construction-time default of
                        // now.
                        airing.startTime = m_dateDecoder.parse(date);

                    } catch (Exception error)
                    {

                        // keep the default start time

                    }

                    airing.episodeID = attributes.getValue("", "episodeId");
                    airing.tvRating = attributes.getValue("", "rating");
                    // The episode attribute goes into showTitle, while showID and episodeTitle
                    // stay null.
                    airing.showTitle = attributes.getValue("", "episode");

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

            final RootElement root = new RootElement("allShowings");
            // Each call makes a new root, so the node always differs and a listener is attached
            // every time.
            final ArrayList<Airing> data = decode(root.getChild("show"));

            Xml.parse(p_input, root.getContentHandler());

            return data;

        } catch (Exception error)
        {

            throw new RuntimeException(error.getMessage());

        }

    }

}
