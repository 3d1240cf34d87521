-- Tables of the app's database. Post's columns are in the order DatabaseHelper.getPost reads
-- SELECT *; PostCategory's in the order insertPostCategories binds them.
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
