-- Runs on a database version change. Version 1 is the only one so far: the tables keep their
-- rows, so Read and Favorite survive, and only a missing table is made.
CREATE TABLE IF NOT EXISTS Post (
    ID INTEGER PRIMARY KEY,
    Title TEXT,
    Description TEXT,
    HTML TEXT,
    Link TEXT,
    ImageURL TEXT,
    YoutubeID TEXT,
    Timestamp INTEGER,
    Read INTEGER DEFAULT 0,
    Favorite INTEGER DEFAULT 0
);

CREATE TABLE IF NOT EXISTS PostCategory (
    PostID INTEGER,
    CategoryID INTEGER
);
